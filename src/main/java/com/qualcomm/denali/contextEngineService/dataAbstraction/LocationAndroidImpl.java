package com.qualcomm.denali.contextEngineService.dataAbstraction;

/**
 * A fix held in an android.location.Location.
 */
public class LocationAndroidImpl extends android.location.Location implements Location {

    public LocationAndroidImpl(String provider) {
        super(provider);
    }

    public LocationAndroidImpl(android.location.Location location) {
        super(location);
    }
}
