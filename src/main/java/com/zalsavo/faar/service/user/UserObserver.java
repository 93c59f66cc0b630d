package com.zalsavo.faar.service.user;

public interface UserObserver {

    void notify(Object event);
}
