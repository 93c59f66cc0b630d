package com.fenrirel.util;

/**
 * A geofence: a circle or a polygon.
 */
public abstract class GeoFence {
}
