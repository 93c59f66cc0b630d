/*
 * Stand-in for the location engine's Wi-Fi scan step.
 */
package com.zalsavo.faar.service.location.cycle;

import com.zalsavo.faar.service.location.sensors.impl.WifiSensorImpl;

public class WifiScanner {

    public WifiScanner(WifiSensorImpl sensor) {
    }
}
