/*
 * Stand-in for the location engine's network sensor (Wi-Fi and network location state).
 */
package com.zalsavo.faar.service.location.sensors;

import android.location.LocationManager;
import android.net.wifi.WifiManager;

public class NetworkSensor {

    private final WifiManager wifiManager;
    private final LocationManager locationManager;

    public NetworkSensor(WifiManager wifiManager, LocationManager locationManager) {
        this.wifiManager = wifiManager;
        this.locationManager = locationManager;
    }

    public boolean isNetworkLocationEnabled() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
