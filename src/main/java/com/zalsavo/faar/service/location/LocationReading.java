package com.zalsavo.faar.service.location;

/**
 * A position reading: where, how precisely (metres) and when.
 */
public interface LocationReading {

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    long getTime();
}
