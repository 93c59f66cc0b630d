package com.zalsavo.faar.service.location;

/**
 * The device's current location, as the sensors give it.
 */
public interface LocationSensors {
}
