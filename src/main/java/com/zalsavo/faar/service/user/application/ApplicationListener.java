package com.zalsavo.faar.service.user.application;

public interface ApplicationListener {

    void onApplicationsChanged();

    default void onUserDeleted() {
    }
}
