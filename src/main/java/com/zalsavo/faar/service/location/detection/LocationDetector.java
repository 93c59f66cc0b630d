package com.zalsavo.faar.service.location.detection;

/**
 * What turns location detection on and off with the app's activity.
 */
public interface LocationDetector {
}
