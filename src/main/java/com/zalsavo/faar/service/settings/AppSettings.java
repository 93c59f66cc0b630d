package com.zalsavo.faar.service.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The location settings: the length of a location cycle (60 s unless set).
 */
public class AppSettings {

    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        this.prefs = context.getSharedPreferences("FaarPrefs", Context.MODE_PRIVATE);
    }

    public int getCycleSeconds() {
        return prefs.getInt("CYCLE_SECONDS", 60);
    }
}
