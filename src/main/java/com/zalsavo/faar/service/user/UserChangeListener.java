package com.zalsavo.faar.service.user;

public interface UserChangeListener {
}
