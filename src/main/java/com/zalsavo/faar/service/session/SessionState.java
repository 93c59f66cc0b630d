package com.zalsavo.faar.service.session;

import com.zalsavo.faar.service.user.account.UserCache;

/**
 * The user's session with the context server: there is none (it is disabled) until a user is
 * registered.
 */
public class SessionState {

    private final UserCache userCache;

    public SessionState(UserCache userCache) {
        this.userCache = userCache;
    }

    public boolean isDisabled() {
        return userCache.getUser() == null;
    }
}
