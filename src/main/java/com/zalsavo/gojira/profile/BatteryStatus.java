/*
 * Tracks whether the device is on AC or USB power by listening for battery-change broadcasts, and
 * exposes the last state it saw through isPluggedIn.
 */
package com.zalsavo.gojira.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/**
 * Implements the BatteryStatusProvider
 *
 */
public class BatteryStatus extends BroadcastReceiver implements BatteryStatusProvider {

    public static final TaggedLogger privateLogger = LoggerFactory.getLogger(BatteryStatus.class.getSimpleName());

    /**
     * Starts false, so the device reports as not plugged in until the first battery broadcast
     * arrives.
     */
    private boolean isPluggedIn = false;

    private void setPluggedStatus(final Intent intent) {
        int pluggedStatus = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // Only AC and USB count as plugged in; any other value, including the 0 default used when
        // the extra is absent, sets false.
        switch (pluggedStatus) {
            case BatteryManager.BATTERY_PLUGGED_AC:
            case BatteryManager.BATTERY_PLUGGED_USB: {
                isPluggedIn = true;
                break;
            }
            default: {
                isPluggedIn = false;
                break;
            }
        }
    }

    @Override
    public boolean isPluggedIn() {
        return isPluggedIn;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored and leave the stored state as it was.
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            setPluggedStatus(intent);
            privateLogger.info( "onReceive activity.");
        }
    }
}
