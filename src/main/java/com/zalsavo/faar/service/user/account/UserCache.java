/*
 * Persistent cache of the registered User under its own cache name; getUser reads the entry stored
 * under a fixed User key and casts it to User.
 */
package com.zalsavo.faar.service.user.account;

import android.content.Context;

import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.cache.privateapi.PersistentCache;

/**
 * Cache for registered {@link User}.
 */
public final class UserCache extends PersistentCache<User> {

  public UserCache() {
  }

  public UserCache(Context context) {
    super(context, "com.zalsavo.faar.cache.user", User.class);
  }

  public User getUser() {
    return (User) getStore().get("com.zalsavo.faar.User");
  }

}
