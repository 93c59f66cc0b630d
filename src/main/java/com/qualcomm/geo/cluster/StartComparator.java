package com.qualcomm.geo.cluster;

import java.util.Comparator;

/**
 * Orders clusters by their start.
 */
final class StartComparator implements Comparator<Cluster> {

    @Override
    public int compare(Cluster a, Cluster b) {
        return Point2.order.compare(a.getStart(), b.getStart());
    }
}
