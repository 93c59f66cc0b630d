package com.qualcomm.denali.contextEngineService.dataAbstraction;

/**
 * Receives the devices a Bluetooth scan finds and the connection changes.
 */
public interface BluetoothListener {

    enum ConnectionState {
        CONNECTED, DISCONNECTED
    }

    void onDeviceFound(String address, String name, short level);

    void onConnectionStateChanged(ConnectionState state, String address);
}
