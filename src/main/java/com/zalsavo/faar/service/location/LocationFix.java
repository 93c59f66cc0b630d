package com.zalsavo.faar.service.location;

/**
 * A location fix of the device from one provider (gps, network, ...).
 */
public class LocationFix implements TimedFix {

    private final String provider;
    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final long time;

    public LocationFix(String provider, double latitude, double longitude, float accuracy, long time) {
        this.provider = provider;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.time = time;
    }

    public String getProvider() {
        return provider;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public long getTime() {
        return time;
    }
}
