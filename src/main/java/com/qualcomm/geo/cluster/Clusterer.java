/*
 * Drives clustering over a stream of timed regions, then orders the groups by size. Each region's
 * location is tested against every group's box: the first containing group absorbs it, later
 * containing groups are merged into that one, and with none a new group is made. The region's time
 * point then enters the shared ClusterList under the chosen group.
 */
package com.qualcomm.geo.cluster;

import java.util.Iterator;
import java.util.Vector;

public final class Clusterer {
    private Vector<ClusterGroup> groups = new Vector<>();
    private ClusterList index = new ClusterList();

    public final int size() {
        return this.groups.size();
    }

    public final ClusterGroup get(int n) {
        return this.groups.elementAt(n);
    }

    public final void cluster(Iterator<TimedRegion> iterator) {
        while (iterator.hasNext()) {
            TimedRegion region2 = iterator.next();
            // n equal to the group count means no containing group has been found yet.
            int n = this.groups.size();
            int i = 0;
            while (i != this.groups.size()) {
                ClusterGroup clusterGroup = this.groups.elementAt(i);
                if (clusterGroup.contains(region2.getLatLng())) {
                    if (n == this.groups.size()) {
                        this.groups.elementAt(i).absorb(region2.getLatLng());
                        n = i;
                        ++i;
                        continue;
                    }
                    // a further containing group is folded into the first one; index i now holds the next group
                    this.groups.elementAt(n).merge(clusterGroup);
                    Iterator<Cluster> iterator2 = clusterGroup.getClusters().iterator();
                    while (iterator2.hasNext()) {
                        this.index.absorbNeighbors(iterator2.next());
                    }
                    clusterGroup.getClusters().clear();
                    this.groups.remove(clusterGroup);
                    continue;
                }
                ++i;
            }
            if (n == this.groups.size()) {
                this.groups.add(new ClusterGroup(region2.getLatLng()));
            }
            this.index.add(region2.getPoint(), this.groups.elementAt(n));
        }
        Vector<ClusterGroup> vector = new Vector<ClusterGroup>();
        while (this.groups.size() > 0) {
            int n;
            // Insertion sort by descending count that keeps earlier groups first on ties: counts
            // [2, 5, 2] become [5, 2, 2].
            for (n = 0; n < vector.size() && vector.elementAt(n).getCount() >= this.groups.elementAt(0).getCount(); ++n) {
            }
            vector.add(n, this.groups.elementAt(0));
            this.groups.remove(0);
        }
        this.groups = vector;
    }
}
