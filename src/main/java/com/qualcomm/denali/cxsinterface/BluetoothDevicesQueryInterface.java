package com.qualcomm.denali.cxsinterface;

/**
 * Top Bluetooth devices at a place and time of week.
 */
public interface BluetoothDevicesQueryInterface {

	BluetoothDevicesQueryResult GetTopBluetoothDevicesByTimesConnected(DenaliLocation POI, DenaliTimeWindow timeWindow, int desiredCount);

	BluetoothDevicesQueryResult GetTopBluetoothDevicesByTimesScanned(DenaliLocation POI, DenaliTimeWindow timeWindow, int desiredCount);
}
