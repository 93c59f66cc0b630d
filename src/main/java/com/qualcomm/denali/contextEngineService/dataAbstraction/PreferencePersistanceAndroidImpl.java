package com.qualcomm.denali.contextEngineService.dataAbstraction;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the settings in the shared preferences "DENALI_PREFERENCES".
 */
public class PreferencePersistanceAndroidImpl implements PreferencePersistance {

    private final SharedPreferences preferences;

    public PreferencePersistanceAndroidImpl(Context context) {
        preferences = context.getSharedPreferences("DENALI_PREFERENCES", Context.MODE_PRIVATE);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void clear() {
        preferences.edit().clear().apply();
    }
}
