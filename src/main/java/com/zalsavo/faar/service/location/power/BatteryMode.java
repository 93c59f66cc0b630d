/*
 * Lists three battery consumption levels, ordered from ultra low to high.
 */
package com.zalsavo.faar.service.location.power;

	public enum BatteryMode {
		ULTRA_LOW_BATTERY_CONSUMPTION,
		LOW_BATTERY_CONSUMPTION,
		HIGH_BATTERY_CONSUMPTION;
	}
