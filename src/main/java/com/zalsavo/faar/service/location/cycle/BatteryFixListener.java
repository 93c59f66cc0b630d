/*
 * Slows the cycle while the battery is not charging.
 */
package com.zalsavo.faar.service.location.cycle;

import com.zalsavo.faar.service.location.LocationCallback;
import com.zalsavo.faar.service.location.LocationFixListener;
import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.sensors.impl.BatterySensorImpl;

public class BatteryFixListener implements LocationFixListener {

    private final BatterySensorImpl battery;
    private LocationCallback callback;

    public BatteryFixListener(BatterySensorImpl battery, LocationSource source) {
        this.battery = battery;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationFix(FixRegistry registry) {
        if (callback != null && !battery.isCharging()) {
            callback.setIntervalScale(1.2);
        }
    }
}
