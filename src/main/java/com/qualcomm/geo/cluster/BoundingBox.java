/*
 * A latitude band plus a longitude span that may wrap across the antimeridian, used as a cluster
 * group's capture area. The constructors and expand build new Latitude and Longitude objects from
 * the values given, while the getters hand out the stored objects. expand widens this box to cover
 * another box, and contains tests a location against it.
 */
package com.qualcomm.geo.cluster;

public final class BoundingBox {
    private Latitude maxLatitude;
    private Latitude minLatitude;
    private Longitude minLongitude;
    private Longitude maxLongitude;

    /**
     * Arguments run max latitude, min latitude, min longitude, max longitude; a span wraps when
     * its min longitude lies east of its max.
     */
    public BoundingBox(Latitude latitude, Latitude latitude2, Longitude longitude, Longitude longitude2) {
        this.maxLatitude = new Latitude(latitude);
        this.minLatitude = new Latitude(latitude2);
        this.minLongitude = new Longitude(longitude);
        this.maxLongitude = new Longitude(longitude2);
    }

    public BoundingBox(BoundingBox boundingBox) {
        this.maxLatitude = new Latitude(boundingBox.maxLatitude);
        this.minLatitude = new Latitude(boundingBox.minLatitude);
        this.minLongitude = new Longitude(boundingBox.minLongitude);
        this.maxLongitude = new Longitude(boundingBox.maxLongitude);
    }

    public final Latitude getMaxLatitude() {
        return this.maxLatitude;
    }

    /**
     * Latitude keeps the higher max and the lower min. Longitude picks one of four branches by
     * whether each box wraps (min east of max), using the half-circle west/east tests from
     * Longitude; for two ordinary boxes 10..20 and 15..30, 10 stays as min because it is west of
     * 15, and 20 is west of 30, so the result spans 10..30.
     */
    public final void expand(BoundingBox boundingBox) {
        if (this.maxLatitude.isSouthOf(boundingBox.maxLatitude)) {
            this.maxLatitude = new Latitude(boundingBox.maxLatitude);
        }
        if (this.minLatitude.isNorthOf(boundingBox.minLatitude)) {
            this.minLatitude = new Latitude(boundingBox.minLatitude);
        }
        if (this.minLongitude.isWestOf(this.maxLongitude) && boundingBox.minLongitude.isWestOf(boundingBox.maxLongitude)) {
            if (this.minLongitude.isEastOf(boundingBox.minLongitude)) {
                this.minLongitude = new Longitude(boundingBox.minLongitude);
            }
            if (this.maxLongitude.isWestOf(boundingBox.maxLongitude)) {
                this.maxLongitude = new Longitude(boundingBox.maxLongitude);
            }
        } else if (this.minLongitude.isWestOf(this.maxLongitude) && boundingBox.minLongitude.isEastOf(boundingBox.maxLongitude)) {
            if (this.minLongitude.isWestOf(boundingBox.minLongitude)) {
                this.minLongitude = new Longitude(boundingBox.minLongitude);
            }
            if (this.maxLongitude.isWestOf(boundingBox.maxLongitude)) {
                this.maxLongitude = new Longitude(boundingBox.maxLongitude);
            }
        } else if (this.minLongitude.isEastOf(this.maxLongitude) && boundingBox.minLongitude.isWestOf(boundingBox.maxLongitude)) {
            if (this.minLongitude.isEastOf(boundingBox.minLongitude)) {
                this.minLongitude = new Longitude(boundingBox.minLongitude);
            }
            if (this.maxLongitude.isWestOf(boundingBox.maxLongitude)) {
                this.maxLongitude = new Longitude(boundingBox.maxLongitude);
            }
        } else {
            if (this.minLongitude.isEastOf(boundingBox.minLongitude)) {
                this.minLongitude = new Longitude(boundingBox.minLongitude);
            }
            if (this.maxLongitude.isWestOf(boundingBox.maxLongitude)) {
                this.maxLongitude = new Longitude(boundingBox.maxLongitude);
            }
        }
    }

    /**
     * Every edge is exclusive: latitudes must lie strictly between the bounds, and with min 10 and
     * max 20 a longitude of 15 passes while 10 and 20 both fail, since 10 is not west of itself
     * and 20 is not strictly east of itself.
     */
    public final boolean contains(LatLng latLng) {
        Latitude latitude = latLng.getLatitude();
        Longitude longitude = latLng.getLongitude();
        return this.maxLatitude.isNorthOf(latitude) && this.minLatitude.isSouthOf(latitude) && this.minLongitude.isWestOf(longitude) && this.maxLongitude.isStrictlyEastOf(longitude);
    }

    public final Latitude getMinLatitude() {
        return this.minLatitude;
    }

    public final Longitude getMinLongitude() {
        return this.minLongitude;
    }

    public final Longitude getMaxLongitude() {
        return this.maxLongitude;
    }
}
