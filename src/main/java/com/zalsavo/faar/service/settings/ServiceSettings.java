package com.zalsavo.faar.service.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether location monitoring and profile generation are turned on (both on until turned off).
 */
public class ServiceSettings implements com.zalsavo.faar.service.tracking.persistence.storage.SensorInfo {

    private final SharedPreferences prefs;

    public ServiceSettings(Context context) {
        this.prefs = context.getSharedPreferences("FaarPrefs", Context.MODE_PRIVATE);
    }

    public void enableLocationMonitoring() {
        prefs.edit().putBoolean("LOCATION_MONITORING", true).apply();
    }

    public void disableLocationMonitoring() {
        prefs.edit().putBoolean("LOCATION_MONITORING", false).apply();
    }

    public boolean isLocationMonitoringEnabled() {
        return prefs.getBoolean("LOCATION_MONITORING", true);
    }

    public void enableProfileGeneration() {
        prefs.edit().putBoolean("PROFILE_GENERATION", true).apply();
    }

    public void disableProfileGeneration() {
        prefs.edit().putBoolean("PROFILE_GENERATION", false).apply();
    }

    public boolean isProfileGenerationEnabled() {
        return prefs.getBoolean("PROFILE_GENERATION", true);
    }
}
