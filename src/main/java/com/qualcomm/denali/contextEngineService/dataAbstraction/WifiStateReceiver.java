/*
 * Turns system Wi-Fi broadcasts into calls on a WifiManagerAndroidImpl, which passes them on to
 * its listeners. A scan-results broadcast sends the current scan list. A supplicant-state
 * broadcast is reduced to connected or disconnected, with the BSSID attached only when connected.
 */
package com.qualcomm.denali.contextEngineService.dataAbstraction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;

final class WifiStateReceiver extends BroadcastReceiver {
    
    private WifiManagerAndroidImpl impl;
    WifiStateReceiver(WifiManagerAndroidImpl impl) {
        this.impl = impl;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) this.impl.context
        .getSystemService(Context.WIFI_SERVICE);
        // A broadcast with any other action matches neither branch and produces no update.
        if (android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            this.impl.updateScanResultsAvailable(wifiManager.getScanResults());
        } else if (android.net.wifi.WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                SupplicantState state = intent.getParcelableExtra(android.net.wifi.WifiManager.EXTRA_NEW_STATE);
                // Every supplicant state other than COMPLETED, such as scanning or associating, is
                // reported as DISCONNECTED.
                WifiListener.NetworkState newState = WifiListener.NetworkState.DISCONNECTED;
                String bssid = null;
                if (state.equals(SupplicantState.COMPLETED)) {
                    newState = WifiListener.NetworkState.CONNECTED;
                }
                if (newState == WifiListener.NetworkState.CONNECTED) {
                    // The BSSID is read from the current connection info, not from the intent; for
                    // a disconnected state it stays null.
                    bssid = wifiManager.getConnectionInfo().getBSSID();
                }
                this.impl.updateNetworkStateChanged(newState, bssid);
          }

    }
}
