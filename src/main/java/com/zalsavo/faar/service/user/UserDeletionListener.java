package com.zalsavo.faar.service.user;

public interface UserDeletionListener extends UserListener {
}
