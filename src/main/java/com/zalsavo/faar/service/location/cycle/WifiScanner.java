/*
 * A step of the location engine that LocationBuilder wires in; it takes its parts at construction
 * and does no work of its own in this engine.
 */
package com.zalsavo.faar.service.location.cycle;

import com.zalsavo.faar.service.location.sensors.impl.WifiSensorImpl;

public class WifiScanner {

    public WifiScanner(WifiSensorImpl sensor) {
    }
}
