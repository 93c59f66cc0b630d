/*
 * A step of the location engine that LocationBuilder wires in; it takes its parts at construction
 * and does no work of its own in this engine.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import android.net.wifi.WifiManager;

public class WifiSensorImpl {

    public WifiSensorImpl(WifiManager wifiManager) {
    }
}
