package com.qualcomm.geo.cluster;

/**
 * Loaded with ClusterGroup; holds nothing.
 */
final class Defaults {
}
