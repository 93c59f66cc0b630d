package com.dorrizo.usercontext.data.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings file.
 */
public class PreferenceStore implements com.zalsavo.faar.service.tracking.persistence.storage.StorageService {

  private final SharedPreferences prefs;

  public PreferenceStore(Context context) {
    this.prefs = context.getSharedPreferences("FaarPrefs", Context.MODE_PRIVATE);
  }

  public void putBoolean(String key, boolean value) {
    prefs.edit().putBoolean(key, value).apply();
  }
}
