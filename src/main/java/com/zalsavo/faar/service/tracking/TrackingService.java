package com.zalsavo.faar.service.tracking;

/**
 * The places the location pipeline tracks.
 */
public interface TrackingService {
}
