/*
 * Returns 1 when the first region's point is before the second's, 0 when they overlap in place and
 * time, and -1 otherwise.
 */
package com.qualcomm.geo.cluster;

import java.util.Comparator;

final class RegionComparator implements Comparator {
    RegionComparator() {
    }

    @Override
    public final int compare(Object object, Object object2) {
        TimedRegion region = (TimedRegion)object;
        TimedRegion region2 = (TimedRegion)object2;
        if (region.precedes(region2)) {
            return 1;
        }
        if (region.overlaps(region2)) {
            return 0;
        }
        return -1;
    }
}
