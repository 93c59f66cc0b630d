package com.zalsavo.faar.service.location.geofence;

/**
 * The private places whose geofences are monitored.
 */
public interface GeofenceService {
}
