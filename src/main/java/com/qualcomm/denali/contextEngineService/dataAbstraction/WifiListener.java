package com.qualcomm.denali.contextEngineService.dataAbstraction;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Receives Wi-Fi scan results and connection changes.
 */
public interface WifiListener {

    enum NetworkState {
        CONNECTED, DISCONNECTED
    }

    void onScanResultsAvailable(List<ScanResult> scanResults);

    void onNetworkStateChanged(NetworkState state, String bssid);
}
