package com.zalsavo.faar.service.location.distance;

import com.zalsavo.faar.service.location.LocationReading;

/**
 * Great-circle distances in metres.
 */
public class DistanceCalculator {

    private static final double EARTH_RADIUS = 6371000.0;

    public double distanceBetween(LocationReading one, LocationReading two) {
        return distanceBetween(one.getLatitude(), one.getLongitude(), two.getLatitude(), two.getLongitude());
    }

    public double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
