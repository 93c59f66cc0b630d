/*
 * The location sensor over the platform: location is available while the platform has a location provider on.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import android.content.Context;
import android.location.LocationManager;
import com.zalsavo.faar.service.location.sensors.LocationSensor;

public class LocationSensorImpl implements LocationSensor {

    private final ConnectivityProvider connectivity;

    public LocationSensorImpl(ConnectivityProvider connectivity) {
        this.connectivity = connectivity;
    }

    @Override
    public boolean isAvailable() {
        LocationManager manager = (LocationManager) connectivity.getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }
}
