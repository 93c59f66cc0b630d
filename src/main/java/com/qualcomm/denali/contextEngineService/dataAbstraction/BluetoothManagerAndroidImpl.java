package com.qualcomm.denali.contextEngineService.dataAbstraction;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The platform's Bluetooth: discovery results and ACL connection broadcasts become listener
 * updates. The receiver is registered while there are listeners.
 */
public class BluetoothManagerAndroidImpl extends BluetoothManager {
    Context context;
    private final BroadcastReceiver receiver;

    public static void createNewManager(Context context) {
        // The constructor installs the instance as theBluetoothManager().
        new BluetoothManagerAndroidImpl(context);
    }

    public BluetoothManagerAndroidImpl(Context context) {
        this.context = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    updateDeviceFound(device.getAddress(), intent.getStringExtra(BluetoothDevice.EXTRA_NAME),
                            intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    updateConnectionStateChanged(BluetoothListener.ConnectionState.CONNECTED, device.getAddress());
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    updateConnectionStateChanged(BluetoothListener.ConnectionState.DISCONNECTED, device.getAddress());
                }
            }
        };
    }

    @Override
    public void startScan() {
        android.bluetooth.BluetoothManager bluetoothManager = (android.bluetooth.BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        // A device without Bluetooth has nothing to scan.
        if (adapter != null) {
            adapter.startDiscovery();
        }
    }

    @Override
    public void registerListener(BluetoothListener listener) {
        boolean wasEmpty = _listeners.isEmpty();
        super.registerListener(listener);
        if (wasEmpty && !_listeners.isEmpty()) {
            IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            context.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void unregisterListener(BluetoothListener listener) {
        boolean wasEmpty = _listeners.isEmpty();
        super.unregisterListener(listener);
        if (!wasEmpty && _listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }
}
