/*
 * Stand-in for the location engine's battery state.
 */
package com.zalsavo.faar.service.location.sensors;

public interface BatteryState {

    boolean isCharging();
}
