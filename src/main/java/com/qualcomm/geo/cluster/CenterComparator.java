package com.qualcomm.geo.cluster;

import java.util.Comparator;

/**
 * Orders clusters by the middle of their time span, then by their start.
 */
final class CenterComparator implements Comparator<Cluster> {

    @Override
    public int compare(Cluster a, Cluster b) {
        long centerA = (long) a.getStart().getTime() + a.getEnd().getTime();
        long centerB = (long) b.getStart().getTime() + b.getEnd().getTime();
        if (centerA != centerB) {
            return centerA < centerB ? -1 : 1;
        }
        return TimePoint.order.compare(a.getStart(), b.getStart());
    }
}
