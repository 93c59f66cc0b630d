package com.dorrizo.usercontext.core.agent;

import android.content.Context;

import com.zalsavo.faar.service.ContextManager;

/**
 * Starts the context SDK's work once its service is created.
 */
public final class ContextStarter {

  private ContextStarter() {
  }

  public static void start(Context context) {
    ContextManager.getInstance(context).start();
  }
}
