package com.qualcomm.geo.cluster;

import java.util.Comparator;

/**
 * Orders clusters by their start.
 */
final class StartComparator implements Comparator<Cluster> {

    @Override
    public int compare(Cluster a, Cluster b) {
        return TimePoint.order.compare(a.getStart(), b.getStart());
    }
}
