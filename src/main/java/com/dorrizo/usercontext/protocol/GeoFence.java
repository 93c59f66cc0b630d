package com.dorrizo.usercontext.protocol;

/**
 * A geofence; the base class stands for a hidden one.
 */
public class GeoFence {
}
