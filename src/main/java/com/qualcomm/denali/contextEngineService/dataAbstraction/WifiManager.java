package com.qualcomm.denali.contextEngineService.dataAbstraction;

import android.net.wifi.ScanResult;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The WIFIManager provides an interface into the platform-specific
 * WIFI functionality
 */
public abstract class WifiManager {
    /**
     * Get the single Wifi manager instance
     *
     * @return The wifi manager instance
     */
    public static WifiManager theWifiManager() {
        // Returns null until a subclass has been constructed, and again after close().
        return instance;
    }

    /**
     * Close the wifi manager
     */
    public static void close() {
        // Only drops the shared reference. theWifiManager() returns null until another manager is
        // constructed.
        instance = null;
    }

    /**
     * Register for updates from the wifi manager
     *
     * @param listener The listener
     */
    public void registerListener(WifiListener listener) {
        // The set keeps one entry per listener, so a duplicate registration still gives one
        // callback per event.
        _listeners.add(listener);
    }

    /**
     * Stop receiving updates from the wifi manager
     *
     * @param listener The listener
     */
    public void unregisterListener(WifiListener listener) {
        _listeners.remove(listener);
    }

    /**
     * Start scanning for networks
     */
    public abstract void startScan();

    /**
     * Create the wifi manager
     */
    public WifiManager() {
        instance = this;
        // Constructing any subclass makes it the instance returned by theWifiManager(), replacing
        // an earlier one.
        _listeners = new HashSet<WifiListener>();
    }

    /**
     * Callback for the 'Scan Results Available' event
     *
     * @param scanResults The nearby WIFI networks
     */
    public void updateScanResultsAvailable(List<ScanResult> scanResults) {
        // Listeners are called in unspecified HashSet order and must not register or unregister
        // during the callback.
        Iterator<WifiListener> it = _listeners.iterator();
        while (it.hasNext()) {
            WifiListener l = it.next();
            l.onScanResultsAvailable(scanResults);
        }
    }

    /**
     * Callback for the 'Network State Changed' event
     *
     * @param state The new network state
     * @param bssid The BSSID
     */
    public void updateNetworkStateChanged(WifiListener.NetworkState state, String bssid) {
        Iterator<WifiListener> it = _listeners.iterator();
        while (it.hasNext()) {
            WifiListener l = it.next();
            l.onNetworkStateChanged(state, bssid);
        }
    }

    private static WifiManager instance;
    protected HashSet<WifiListener> _listeners;
}
