/*
 * A time-ordered run of points owned by one ClusterGroup, with startOrder and centerOrder used to
 * keep clusters sorted in ClusterList and in each group. addPoint keeps the order, split cuts out
 * the parts lying before and after another cluster so that cluster can sit between them, and
 * overlaps tests whether two runs interleave in time.
 */
package com.qualcomm.geo.cluster;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * Points stay sorted by TimePoint.order with no duplicates, so the start is the first point and the
 * end is the last. Clusters from the public constructor hold at least one point.
 */
public final class Cluster {
    public static final Comparator<Cluster> startOrder;
    public static final Comparator<Cluster> centerOrder;
    private LinkedList<TimePoint> points;
    private ClusterGroup group;

    /**
     * Leaves the list empty, so getStart and getEnd throw until split adds a point.
     */
    private Cluster(ClusterGroup nGroup) {
        this.points = new LinkedList<>();
        this.group = nGroup;
    }

    public Cluster(TimePoint nPoint, ClusterGroup nGroup) {
        this(nGroup);
        this.addPoint(nPoint);
    }

    public final TimePoint getStart() {
        return this.points.getFirst();
    }

    /**
     * A point equal under TimePoint.order to one already held is ignored.
     */
    public final void addPoint(TimePoint point2) {
        int n = Collections.binarySearch(this.points, point2, TimePoint.order);
        if (n < 0) {
            this.points.add(-n - 1, point2);
        }
    }

    public final void setGroup(ClusterGroup g) {
        this.group = g;
    }

    /**
     * Element 0 holds this cluster's points before the other's start and element 1 those after its
     * end; each is null when its test fails and otherwise holds at least one point, because this
     * cluster's own first or last point qualifies. Both pieces keep this cluster's group.
     */
    public final Cluster[] split(Cluster cluster) {
        Cluster[] clusterArray = new Cluster[2];
        if (this.getStart().isBefore(cluster.getStart())) {
            clusterArray[0] = new Cluster(this.group);
            for (TimePoint point2 : this.points) {
                // Keeps only points before the given cluster's start.
                if (!point2.isBefore(cluster.getStart())) continue;
                clusterArray[0].addPoint(point2);
            }
        } else {
            clusterArray[0] = null;
        }
        if (cluster.getEnd().isBefore(this.getEnd())) {
            clusterArray[1] = new Cluster(this.group);
            for (TimePoint point2 : this.points) {
                if (!point2.isAfter(cluster.getEnd())) continue;
                clusterArray[1].addPoint(point2);
            }
        } else {
            clusterArray[1] = null;
        }
        return clusterArray;
    }

    public final TimePoint getEnd() {
        return this.points.getLast();
    }

    /**
     * For this 5..9 and other 7..12, 7 is after 5 and before 9, so true; for other 10..12, neither
     * endpoint is before 9, so false.
     */
    public final boolean overlaps(Cluster cluster) {
        LinkedList<TimePoint> linkedList = cluster.points;
        TimePoint point = linkedList.getFirst();
        TimePoint point2 = linkedList.getLast();
        TimePoint point3 = this.points.getFirst();
        TimePoint point4 = this.points.getLast();
        return (point.isAfter(point3) || point2.isAfter(point3)) && (point.isBefore(point4) || point2.isBefore(point4));
    }

    public final int getSpan() {
        return this.getStart().getIndex() - this.getEnd().getIndex();
    }

    public final ClusterGroup getGroup() {
        return this.group;
    }

    public final LinkedList<TimePoint> getPoints() {
        return this.points;
    }

    /**
     * Equality needs the same group instance and the same points list instance, so clusters with
     * equal contents but separate lists differ; ClusterGroup.findIndex uses this to pick one exact
     * cluster out of comparator ties.
     */
    @Override
    public final boolean equals(Object object) {
        if (object instanceof Cluster) {
            Cluster cluster = (Cluster)object;
            return this.group == cluster.group && this.points == cluster.points;
        }
        return false;
    }

    static {
        startOrder = new StartComparator();
        centerOrder = new CenterComparator();
    }
}
