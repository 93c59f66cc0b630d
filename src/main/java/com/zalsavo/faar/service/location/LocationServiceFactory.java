/*
 * Gives the location engine the platform location manager.
 */
package com.zalsavo.faar.service.location;

import android.content.Context;
import android.location.LocationManager;

public class LocationServiceFactory {

    private final Context context;

    public LocationServiceFactory(Context context) {
        this.context = context;
    }

    public LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
