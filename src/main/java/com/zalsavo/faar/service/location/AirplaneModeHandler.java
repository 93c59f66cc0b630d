/*
 * Follows airplane mode for the location engine: no location cycles while airplane mode is on.
 */
package com.zalsavo.faar.service.location;

import android.content.Context;
import com.zalsavo.faar.service.location.sensors.LocationSensor;
import com.zalsavo.faar.service.location.sensors.NetworkSensor;

public class AirplaneModeHandler {

    private final LocationHandler handler;

    public AirplaneModeHandler(Context context, LocationHandler handler, NetworkSensor networkSensor, LocationSensor locationSensor) {
        this.handler = handler;
    }

    public void onAirplaneModeChanged(boolean on) {
        handler.setPaused(on);
    }
}
