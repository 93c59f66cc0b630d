/*
 * A spatial group of locations: a count, a running-mean center, and a bounding box grown by a
 * fixed margin around every absorbed location, plus the clusters assigned to it, kept sorted by
 * Cluster.centerOrder. The public constructor absorbs one location, so center and box are set; the
 * private constructor leaves count 0 and both null for merge to fill. absorb adds one location,
 * merge folds a whole group in and re-parents its clusters, and addCluster and removeCluster
 * locate a cluster through findIndex.
 */
package com.qualcomm.geo.cluster;

import java.util.Collections;
import java.util.LinkedList;

public final class ClusterGroup {
    /**
     * Both margins start as the fixed-point value 28; merging into an empty group copies the other
     * group's margins.
     */
    private Latitude latitudeMargin;
    private Longitude longitudeMargin;
    int count;
    private LatLng center;
    private BoundingBox box;
    private LinkedList<Cluster> clusters;

    private ClusterGroup() {
        this.latitudeMargin = new Latitude(28);
        this.longitudeMargin = new Longitude(28);
        this.count = 0;
        this.center = null;
        this.box = null;
        this.clusters = new LinkedList<>();
    }

    public ClusterGroup(LatLng l) {
        this();
        this.absorb(l);
    }

    // Searches outward from the binary-search hit, among clusters that compare equal, for this exact instance.
    private int findIndex(Cluster cluster) {
        // A binarySearch miss is returned unchanged as the insertion encoding. On a hit, n5 at 0
        // alternates probes outward, n+1, n-1, n+2, n-2 and so on; once one side runs out of ties,
        // n5 becomes 1 or -1 and probing continues only upward or only downward. For a hit at 4
        // whose neighbour 5 is not a tie, the next probe is 3, then 2.
        int n = Collections.binarySearch(this.clusters, cluster, Cluster.centerOrder);
        if (n >= 0) {
            int n2 = n;
            Cluster cluster2 = this.clusters.get(n2);
            int n3 = 1;
            int n4 = 1;
            int n5 = 0;
            while (!cluster2.equals(cluster) && Cluster.centerOrder.compare(cluster2, cluster) == 0) {
                switch (n5) {
                    default: {
                        break;
                    }
                    case 1: {
                        ++n2;
                        break;
                    }
                    case 0: {
                        n2 += n4 * n3;
                        n3 = - n3;
                        ++n4;
                        if (n2 >= 0 && n2 < this.clusters.size() && Cluster.centerOrder.compare(this.clusters.get(n2), cluster) == 0) break;
                        n2 += n3 * n4;
                        n5 = n3;
                        break;
                    }
                    case -1: {
                        --n2;
                    }
                }
                // Leaving the list keeps cluster2 at the last in-range probe, which is not the
                // wanted instance.
                if (n2 < 0 || n2 >= this.clusters.size()) break;
                cluster2 = this.clusters.get(n2);
            }
            // Not found: the last probed position, or the one after it when the probe lies below
            // the hit, is encoded like a binarySearch miss. A probe past the front yields -1,
            // meaning insert at 0.
            if (!cluster2.equals(cluster)) {
                if (n2 < n) {
                    ++n2;
                }
                if (n2 >= 0) {
                    if (n2 > this.clusters.size()) {
                        n2 = this.clusters.size();
                    }
                    n = - n2 - 1;
                } else {
                    n = -1;
                }
            } else {
                n = n2;
            }
        }
        return n;
    }

    public final int getCount() {
        return this.count;
    }

    public final void removeCluster(Cluster cluster) {
        int n = this.findIndex(cluster);
        if (n >= 0) {
            this.clusters.remove(n);
        }
    }

    public final void absorb(LatLng latLng) {
        if (this.count == 0) {
            this.count = 1;
            this.center = new LatLng(latLng);
            Latitude latitude = latLng.getLatitude().plus(this.latitudeMargin);
            Latitude latitude2 = latLng.getLatitude().minus(this.latitudeMargin);
            Longitude longitude = latLng.getLongitude().minus(this.longitudeMargin);
            Longitude longitude2 = latLng.getLongitude().plus(this.longitudeMargin);
            // First location: the box is the location plus and minus the margins, with latitudes
            // clamped at the poles and longitudes wrapped.
            this.box = new BoundingBox(latitude, latitude2, longitude, longitude2);
        } else {
            // running mean; across the antimeridian both longitudes are shifted into 0..360 first
            double meanLatitude = (this.center.getLatitude().getDegrees() * (double)this.count + latLng.getLatitude().getDegrees()) / (double)(this.count + 1);
            double centerLongitude = this.center.getLongitude().getDegrees();
            double d = latLng.getLongitude().getDegrees();
            double diff = centerLongitude - d;
            if (diff < 0.0) {
                diff = d - centerLongitude;
            }
            if (diff > 180.0) {
                if (centerLongitude < 0.0) {
                    centerLongitude += 360.0;
                }
                if (d < 0.0) {
                    d += 360.0;
                }
            }
            // With center longitude 170 and a new location at -170 the gap is 340, so -170 becomes
            // 190 and a count of 1 gives (170 + 190) / 2 = 180.
            double meanLongitude = (centerLongitude * (double)this.count + d) / (double)(this.count + 1);
            this.center = new LatLng(meanLatitude, meanLongitude);
            ++this.count;
            Latitude latitude = this.box.getMaxLatitude();
            Latitude latitude3 = this.box.getMinLatitude();
            Longitude longitude = this.box.getMinLongitude();
            Longitude longitude3 = this.box.getMaxLongitude();
            // Each edge moves out only when the new location plus or minus the margin lies beyond
            // it; longitude edges use the half-circle west and east tests.
            if (latitude.isSouthOf(latLng.getLatitude().plus(this.latitudeMargin))) {
                latitude = latLng.getLatitude().plus(this.latitudeMargin);
            }
            if (latitude3.isNorthOf(latLng.getLatitude().minus(this.latitudeMargin))) {
                latitude3 = latLng.getLatitude().minus(this.latitudeMargin);
            }
            if (longitude.isStrictlyEastOf(latLng.getLongitude().minus(this.longitudeMargin))) {
                longitude = latLng.getLongitude().minus(this.longitudeMargin);
            }
            if (longitude3.isWestOf(latLng.getLongitude().plus(this.longitudeMargin))) {
                longitude3 = latLng.getLongitude().plus(this.longitudeMargin);
            }
            this.box = new BoundingBox(latitude, latitude3, longitude, longitude3);
        }
    }

    /**
     * An empty group takes the other's state outright; otherwise the centers combine as a
     * count-weighted mean, so 3 locations at latitude 10 and 1 at 14 give (30 + 14) / 4 = 11, with
     * the same antimeridian shift as absorb.
     */
    public final void merge(ClusterGroup other) {
        if (this.count == 0) {
            this.count = other.count;
            if (other.center != null) {
                this.center = new LatLng(other.center);
            }
            if (other.box != null) {
                this.box = new BoundingBox(other.box);
            }
            this.latitudeMargin = new Latitude(other.latitudeMargin);
            this.longitudeMargin = new Longitude(other.longitudeMargin);
        } else {
            double latitude;
            double longitude;
            if (other.center != null) {
                latitude = (this.center.getLatitude().getDegrees() * (double)this.count + other.center.getLatitude().getDegrees() * (double)other.count) / (double)(this.count + other.count);
                longitude = this.center.getLongitude().getDegrees();
                double degrees = other.center.getLongitude().getDegrees();
                double d = longitude - degrees;
                if (d < 0.0) {
                    d = degrees - longitude;
                }
                if (d > 180.0) {
                    if (longitude < 0.0) {
                        longitude += 360.0;
                    }
                    if (degrees < 0.0) {
                        degrees += 360.0;
                    }
                }
                longitude = (longitude * (double)this.count + degrees * (double)other.count) / (double)(this.count + other.count);
                this.center = new LatLng(latitude, longitude);
            }
            this.count += other.count;
            if (other.box != null) {
                this.box.expand(other.box);
            }
        }
        // The other group's list still holds these clusters afterwards; Clusterer clears it after
        // merging.
        for (Cluster cluster : other.clusters) {
            cluster.setGroup(this);
            this.addCluster(cluster);
        }
    }

    public final LatLng getCenter() {
        return this.center;
    }

    /**
     * Inserts at the miss position from findIndex, so a cluster instance already present is not
     * added twice.
     */
    public final void addCluster(Cluster cluster) {
        int n = this.findIndex(cluster);
        if (n < 0) {
            this.clusters.add(- n - 1, cluster);
        }
    }

    public final boolean contains(LatLng latLng) {
        if (this.box == null) {
            return false;
        }
        return this.box.contains(latLng);
    }

    /**
     * Fields are compared by reference, and every group builds its own margin objects in the
     * constructor or in merge, so this holds only when other is this same group.
     */
    public final boolean isSameAs(ClusterGroup other) {
        return this.count == other.count && this.center == other.center && this.box == other.box && this.latitudeMargin == other.latitudeMargin && this.longitudeMargin == other.longitudeMargin;
    }

    public final BoundingBox getBox() {
        return this.box;
    }

    public final boolean isDifferentFrom(ClusterGroup other) {
        return !this.isSameAs(other);
    }

    /**
     * Returns the live list, which Clusterer iterates and clears.
     */
    public final LinkedList<Cluster> getClusters() {
        return this.clusters;
    }

    static {
        new Defaults();
    }
}
