package com.qualcomm.denali.cxsinterface;

/**
 * Top Wi-Fi access points at a place and time of week.
 */
public interface WIFIAccessPointsQueryInterface {

	WifiAccessPointsQueryResult GetTopWifiAccessPointsByTimesScanned(DenaliLocation POI, DenaliTimeWindow timeWindow, int nMaxResults);

	WifiAccessPointsQueryResult GetTopWifiAccessPointsByTimesConnected(DenaliLocation POI, DenaliTimeWindow timeWindow, int nMaxResults);
}
