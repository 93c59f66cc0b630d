/*
 * The location engine's network sensor: whether network location is on (Wi-Fi and the platform
 * network provider).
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
