package com.zalsavo.faar.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user allows content pushes (allowed unless turned off).
 */
public class PushSettings {

    private final SharedPreferences prefs;

    public PushSettings(Context context) {
        this.prefs = context.getSharedPreferences("FaarPrefs", Context.MODE_PRIVATE);
    }

    public boolean isAllowed() {
        return prefs.getBoolean("PUSH_ALLOWED", true);
    }
}
