package com.zalsavo.faar.service.location.params;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavo.faar.service.location.power.BatteryMode;

/**
 * The power the location pipeline may use, as the length of its cycle: 10 minutes at ultra low,
 * 1 minute at low and 15 seconds at high battery consumption.
 */
public class LocationParams {

    private final SharedPreferences prefs;

    public LocationParams(Context context) {
        this.prefs = context.getSharedPreferences("FaarPrefs", Context.MODE_PRIVATE);
    }

    public void setPowerMode(BatteryMode mode) {
        int seconds = mode == BatteryMode.ULTRA_LOW_BATTERY_CONSUMPTION ? 600
                : mode == BatteryMode.LOW_BATTERY_CONSUMPTION ? 60 : 15;
        prefs.edit().putInt("CYCLE_SECONDS", seconds).apply();
    }
}
