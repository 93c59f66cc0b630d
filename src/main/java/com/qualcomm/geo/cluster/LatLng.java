package com.qualcomm.geo.cluster;

/**
 * A position: latitude clamped to -90..90, longitude normalised by Longitude.
 */
public final class LatLng {
    private final Latitude latitude;
    private final Longitude longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = new Latitude(latitude);
        this.longitude = new Longitude(longitude);
    }

    public LatLng(LatLng other) {
        this.latitude = new Latitude(other.latitude);
        this.longitude = new Longitude(other.longitude);
    }

    public final Latitude getLatitude() {
        return latitude;
    }

    public final Longitude getLongitude() {
        return longitude;
    }

    /**
     * A position contains only an equal one.
     */
    public final boolean contains(LatLng other) {
        return latitude.isEqualTo(other.latitude) && longitude.isEqualTo(other.longitude);
    }
}
