/*
 * Stand-in for the location engine's Wi-Fi sensor.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import android.net.wifi.WifiManager;

public class WifiSensorImpl {

    public WifiSensorImpl(WifiManager wifiManager) {
    }
}
