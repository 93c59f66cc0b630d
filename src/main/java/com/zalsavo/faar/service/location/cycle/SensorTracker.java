/*
 * A step of the location engine that LocationBuilder wires in; it takes its parts at construction
 * and does no work of its own in this engine.
 */
package com.zalsavo.faar.service.location.cycle;

import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.sensors.NetworkSensor;
import com.zalsavo.faar.service.settings.AppSettings;

public class SensorTracker {

    public SensorTracker(NetworkSensor sensor, AppSettings settings, FixRegistry registry) {
    }
}
