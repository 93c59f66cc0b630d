package com.qualcomm.denali.contextEngineService.dataAbstraction;

/**
 * A position fix, read with the names of android.location.Location.
 */
public interface Location {

    boolean hasAccuracy();

    float getAccuracy();

    boolean hasAltitude();

    double getAltitude();

    boolean hasBearing();

    float getBearing();

    double getLatitude();

    double getLongitude();

    String getProvider();

    boolean hasSpeed();

    float getSpeed();

    long getTime();
}
