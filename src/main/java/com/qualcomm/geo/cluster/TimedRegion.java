/*
 * A location paired with a time point, each rebuilt through its own constructor from the
 * arguments. Clusterer uses the location for group lookup and the point for the time index, while
 * precedes and overlaps serve RegionComparator.
 */
package com.qualcomm.geo.cluster;

public final class TimedRegion {
    private final LatLng latLng;
    private final TimePoint point;

    static {
        new RegionComparator();
    }

    public TimedRegion(LatLng nLatLng, TimePoint nPoint) {
        this.latLng = new LatLng(nLatLng);
        this.point = new TimePoint(nPoint);
    }

    public final LatLng getLatLng() {
        return latLng;
    }

    public final boolean precedes(TimedRegion other) {
        return point.isBefore(other.point);
    }

    public final TimePoint getPoint() {
        return point;
    }

    public final boolean overlaps(TimedRegion other) {
        return latLng.contains(other.latLng) && point.isWithin(other.point);
    }
}
