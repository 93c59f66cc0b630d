package com.zalsavo.faar.service.event;

/**
 * The location pipeline's sensors.
 */
public interface SensorManager {
}
