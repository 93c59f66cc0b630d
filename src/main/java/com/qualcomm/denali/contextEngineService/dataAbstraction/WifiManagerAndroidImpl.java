/*
 * Android-backed WifiManager that starts scans through the system Wi-Fi service and owns one
 * WifiStateReceiver, which turns system broadcasts into the base class's listener updates. The
 * receiver is registered with the context only while listeners exist: the first listener added
 * registers it for scan-result and supplicant-state actions, and the removal that empties the set
 * unregisters it.
 */
package com.qualcomm.denali.contextEngineService.dataAbstraction;

import android.content.Context;
import android.content.IntentFilter;

/**
 * A default implementation of system API for device features
 */
public class WifiManagerAndroidImpl extends WifiManager {

    /**
     * Package-visible so that WifiStateReceiver can reach the system Wi-Fi service through it.
     */
    Context context;
    private WifiStateReceiver receiver;

	public static void createNewManager(Context context) {
		// The WifiManager constructor stores the new object as the single instance, so the
		// reference returned here can be discarded.
		new WifiManagerAndroidImpl(context);
	}

	public WifiManagerAndroidImpl(Context context) {
        this.context = context;
        receiver = new WifiStateReceiver(this);
	}

    @Override
    public void startScan() {
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
    }

    @Override
    public void registerListener(WifiListener listener) {
        boolean wasEmpty = _listeners.isEmpty();
        super.registerListener(listener);
        // Registers only on the change from empty to non-empty, so adding a second listener never
        // registers the receiver twice.
        if (wasEmpty && !_listeners.isEmpty()) {
            IntentFilter intentFilter = new IntentFilter(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            intentFilter.addAction(android.net.wifi.WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            context.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void unregisterListener(WifiListener listener) {
        boolean wasEmpty = _listeners.isEmpty();
        super.unregisterListener(listener);
        // Unregisters only on the change from non-empty to empty; removing from an already empty
        // set skips the call.
        if (!wasEmpty && _listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }
}
