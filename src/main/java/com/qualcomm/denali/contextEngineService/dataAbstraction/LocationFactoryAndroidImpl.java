package com.qualcomm.denali.contextEngineService.dataAbstraction;

import android.content.Context;

/**
 * The factory used when no other source of fixes is installed: the platform's location manager.
 */
public class LocationFactoryAndroidImpl extends LocationFactory {

    private final Context context;

    public static void createNewFactory(Context context) {
        new LocationFactoryAndroidImpl(context);
    }

    public LocationFactoryAndroidImpl(Context context) {
        this.context = context;
    }

    @Override
    public LocationManager createLocationManager() {
        return new LocationManagerAndroidImpl(context);
    }
}
