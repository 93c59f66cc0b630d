package com.zalsavo.faar.service.user;

/**
 * The registered user, as the context binder hands it out.
 */
public interface UserInfo {
}
