/*
 * A time-ordered index of every cluster across all groups, sorted by Cluster.startOrder. add turns
 * each new time point into a single-point cluster and then places it, extends the preceding
 * cluster of the same group, or splits a preceding cluster of another group around it. Each
 * insertion here is paired with addCluster on the cluster's group and each removal with
 * removeCluster.
 */
package com.qualcomm.geo.cluster;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public final class ClusterList {
    private LinkedList<Cluster> clusters = new LinkedList<>();

    /**
     * Fuses the clusters directly before and after this one into it when they belong to the same
     * group instance; a cluster not found in the list is left alone. After the earlier neighbour
     * is removed, n2 drops by one so it still points at this cluster.
     */
    public final void absorbNeighbors(Cluster cluster) {
        int n;
        int n2 = Collections.binarySearch(this.clusters, cluster, Cluster.startOrder);
        if (n2 >= 0) {
            if (n2 > 0) {
                n = n2 - 1;
                Cluster cluster2 = this.clusters.get(n);
                if (cluster2.getGroup().isSameAs(cluster.getGroup())) {
                    Iterator<TimePoint> iterator = cluster2.getPoints().iterator();
                    while (iterator.hasNext()) {
                        cluster.addPoint(iterator.next());
                    }
                    cluster2.getGroup().removeCluster(cluster2);
                    this.clusters.remove(n);
                    --n2;
                }
            }
            if (n2 < this.clusters.size() - 1 && this.clusters.get(n = n2 + 1).getGroup().isSameAs(cluster.getGroup())) {
                Iterator<TimePoint> iterator = this.clusters.get(n).getPoints().iterator();
                while (iterator.hasNext()) {
                    cluster.addPoint(iterator.next());
                }
                this.clusters.get(n).getGroup().removeCluster(this.clusters.get(n));
                this.clusters.remove(n);
            }
        }
    }

    public final void add(TimePoint point2, ClusterGroup clusterGroup) {
        Cluster cluster = new Cluster(point2, clusterGroup);
        // If a cluster with an equal start is already present, the list is left unchanged.
        int n = Collections.binarySearch(this.clusters, cluster, Cluster.startOrder);
        if (n < 0) {
            n = -n - 1;
            if (n > 0) {
                Cluster cluster2 = this.clusters.get(n - 1);
                if (cluster2.overlaps(cluster)) {
                    if (cluster2.getGroup().isDifferentFrom(cluster.getGroup())) {
                        // the overlapped cluster is split around the new one
                        Cluster[] clusterArray = cluster2.split(cluster);
                        // With list [A, B, C] and insertion point 2 where B overlaps, B is
                        // removed, its head goes back at 1, the new cluster at 2 and its tail at
                        // 3, giving [A, B', X, B'', C]; with no head, n drops to 1 and X lands
                        // where B was.
                        this.clusters.remove(cluster2);
                        cluster2.getGroup().removeCluster(cluster2);
                        if (clusterArray[0] != null) {
                            this.clusters.add(n - 1, clusterArray[0]);
                            clusterArray[0].getGroup().addCluster(clusterArray[0]);
                        } else {
                            --n;
                        }
                        this.clusters.add(n, cluster);
                        cluster.getGroup().addCluster(cluster);
                        if (clusterArray[1] != null) {
                            this.clusters.add(n + 1, clusterArray[1]);
                            clusterArray[1].getGroup().addCluster(clusterArray[1]);
                        }
                    }
                } else if (cluster2.getGroup().isSameAs(cluster.getGroup())) {
                    // Same group without overlap: the point joins the preceding cluster instead of
                    // starting a new one.
                    Iterator<TimePoint> iterator = cluster.getPoints().iterator();
                    while (iterator.hasNext()) {
                        cluster2.addPoint(iterator.next());
                    }
                } else {
                    this.clusters.add(n, cluster);
                    cluster.getGroup().addCluster(cluster);
                }
            } else {
                this.clusters.add(n, cluster);
                cluster.getGroup().addCluster(cluster);
            }
        }
    }
}
