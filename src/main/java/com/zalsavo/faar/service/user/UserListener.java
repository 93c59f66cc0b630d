package com.zalsavo.faar.service.user;

/**
 * Told when the user's account is deleted.
 */
public interface UserListener {

    void userDeleted();
}
