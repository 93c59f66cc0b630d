/*
 * Stand-in for the location engine's sensor tracker.
 */
package com.zalsavo.faar.service.location.cycle;

import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.sensors.NetworkSensor;
import com.zalsavo.faar.service.settings.AppSettings;

public class SensorTracker {

    public SensorTracker(NetworkSensor sensor, AppSettings settings, FixRegistry registry) {
    }
}
