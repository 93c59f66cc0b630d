package com.zalsavo.faar.service.user;

import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.RestCallback;

/**
 * The registered user: the time zone the server knows, and the deletion of the account.
 */
public interface UserService extends UserInfo {

    void registerListener(UserListener userListener);

    void registerChangeListener(UserChangeListener userChangeListener);

    User getUser();

    void updateTimeZone();

    void deleteUser(RestCallback<Void> callback);
}
