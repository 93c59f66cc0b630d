package com.qualcomm.denali.contextEngineService.dataAbstraction;

import java.util.HashSet;
import java.util.Iterator;

/**
 * The BluetoothManager provides an interface to the platform-specific currently
 * visible bluetooth devices and which are currently connected.
 */
public abstract class BluetoothManager {
    /**
     * Get the single Bluetooth manager instance
     *
     * @return The bluetooth manager instance
     */
    public static BluetoothManager theBluetoothManager() {
        // Returns null until some subclass has been constructed, and again after close().
        return instance;
    }

    /**
     * Close the bluetooth manager
     */
    public static void close() {
        // Only drops the shared reference. theBluetoothManager() returns null until another
        // manager is constructed.
        instance = null;
    }

    /**
     * Register for updates from the bluetooth manager
     *
     * @param listener The listener
     */
    public void registerListener(BluetoothListener listener) {
        // The set keeps one entry per listener, so registering the same listener twice still gives
        // one callback per update.
        _listeners.add(listener);
    }

    /**
     * Stop receiving updates from the bluetooth manager
     *
     * @param listener The listener
     */
    public void unregisterListener(BluetoothListener listener) {
        _listeners.remove(listener);
    }

    /**
     * Start scanning for devices
     */
    public abstract void startScan();

    /**
     * Create the bluetooth manager
     */
    public BluetoothManager() {
        // Constructing any subclass makes it the instance returned by theBluetoothManager(),
        // replacing an earlier one.
        instance = this;
        _listeners = new HashSet<BluetoothListener>();
    }

    /**
     * Update the devices found by the scan operation
     *
     * @param address The device address
     * @param name The device name
     */
    public void updateDeviceFound(String address, String name, short strength) {
        // Listeners are called in HashSet order, which is unspecified. A listener must not
        // register or unregister during its callback, or the iterator throws
        // ConcurrentModificationException.
        Iterator<BluetoothListener> it = _listeners.iterator();
        while (it.hasNext()) {
            BluetoothListener l = it.next();
            l.onDeviceFound(address, name, strength);
        }
    }

    /**
     * Update the connected/disconnected state
     *
     * @param state the state
     * @param address The device address
     */
    public void updateConnectionStateChanged(BluetoothListener.ConnectionState state,
            String address) {
        Iterator<BluetoothListener> it = _listeners.iterator();
        while (it.hasNext()) {
            BluetoothListener l = it.next();
            l.onConnectionStateChanged(state, address);
        }
    }

    private static BluetoothManager instance;
    protected HashSet<BluetoothListener> _listeners;
}
