/*
 * Stand-in for the location engine's battery sensor: charging or not, from the sticky battery broadcast while started.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import com.zalsavo.faar.service.location.sensors.BatteryState;

public class BatterySensorImpl implements BatteryState {

    private final Context context;
    private volatile boolean charging;
    private boolean started;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update(intent);
        }
    };

    public BatterySensorImpl(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            update(context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        }
    }

    public synchronized void stop() {
        if (started) {
            started = false;
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean isCharging() {
        return charging;
    }

    private void update(Intent intent) {
        if (intent != null) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }
    }
}
