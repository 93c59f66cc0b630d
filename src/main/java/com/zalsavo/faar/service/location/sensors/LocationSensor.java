/*
 * The location engine's location sensor: whether location can be had at all.
 */
package com.zalsavo.faar.service.location.sensors;

public interface LocationSensor {

    boolean isAvailable();
}
