package com.zalsavo.faar.service.tracking.persistence.storage;

/**
 * The settings of the SDK's sensing (location monitoring, profile generation).
 */
public interface SensorInfo {
}
