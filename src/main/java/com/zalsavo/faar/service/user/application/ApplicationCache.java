/*
 * Persistent cache of Application entries; the Context constructor gives PersistentCache its cache
 * name and the Application class, while the no-argument one relies on the superclass default
 * constructor.
 */
package com.zalsavo.faar.service.user.application;

import android.content.Context;

import com.zalsavo.faar.protocol.Application;
import com.zalsavo.faar.service.cache.privateapi.PersistentCache;

/**
 * Cache of {@link Application} entries.
 */
public final class ApplicationCache extends PersistentCache<Application> {

  public ApplicationCache() {
  }

  public ApplicationCache(Context context) {
    super(context, "com.zalsavo.faar.cache.InvalidOrganizationApplication", Application.class);
  }
}
