package com.dorrizo.usercontext.data.store.user.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the device keeps about the user's context; cleared with the account.
 */
public class LocalUserContext {

  private final SharedPreferences prefs;

  public LocalUserContext(Context context) {
    this.prefs = context.getSharedPreferences("com.dorrizo.usercontext.local", Context.MODE_PRIVATE);
  }

  public void clear() {
    prefs.edit().clear().apply();
  }
}
