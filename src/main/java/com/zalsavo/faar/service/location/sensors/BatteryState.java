/*
 * Whether the battery is charging, as the location engine's battery listener asks it.
 */
package com.zalsavo.faar.service.location.sensors;

public interface BatteryState {

    boolean isCharging();
}
