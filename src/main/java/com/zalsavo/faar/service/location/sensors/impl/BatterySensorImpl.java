/*
 * The location engine's battery sensor: charging or not, as the battery monitor follows it while started.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import android.content.Context;

import com.gimbal.android.battery.BatteryMonitor;
import com.zalsavo.faar.service.location.sensors.BatteryState;

public class BatterySensorImpl implements BatteryState {

    private final BatteryMonitor monitor;

    public BatterySensorImpl(Context context) {
        this.monitor = new BatteryMonitor(context);
    }

    public void start() {
        monitor.start();
    }

    public void stop() {
        monitor.stop();
    }

    @Override
    public boolean isCharging() {
        return monitor.isCharging();
    }
}
