/*
 * Receives the airplane mode changes and hands the new state to the location engine's airplane mode
 * handler.
 */
package com.zalsavo.faar.service.location.airplane;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.zalsavo.faar.service.location.AirplaneModeHandler;

public class AirplaneModeBroadcastReceiver extends BroadcastReceiver {

    private final AirplaneModeHandler handler;

    public AirplaneModeBroadcastReceiver(AirplaneModeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handler.onAirplaneModeChanged(intent.getBooleanExtra("state", false));
    }
}
