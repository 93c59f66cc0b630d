package com.zalsavo.faar.service.user;

public interface UserDeletedListener extends UserListener {
}
