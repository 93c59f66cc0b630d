package com.qualcomm.geo.cluster;

/**
 * Pairs a coordinate with a point. Ordering uses the point only, while overlap needs both the
 * coordinate and the point to match.
 */
public final class Region2 {
    private final LatLng latLng;
    private final TimePoint point;

    static {
        new RegionComparator();
    }

    public Region2(LatLng nLatLng, TimePoint nPoint) {
        this.latLng = new LatLng(nLatLng);
        this.point = new TimePoint(nPoint);
    }

    public final LatLng getLatLng() {
        return latLng;
    }

    public final boolean precedes(Region2 other) {
        return point.isBefore(other.point);
    }

    public final TimePoint getPoint() {
        return point;
    }

    /**
     * Unlike precedes, this needs the coordinate containment and the point test to hold together.
     */
    public final boolean overlaps(Region2 other) {
        return latLng.contains(other.latLng) && point.isWithin(other.point);
    }
}
