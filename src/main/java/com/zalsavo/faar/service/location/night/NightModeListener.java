/*
 * Stretches the location cycle interval at night while the device is not charging. At each cycle
 * start it reads the hour from a calendar in the default time zone; for hours 22 through 5 it asks
 * the callback to scale the interval by 1.5. It never vetoes a cycle and does nothing at cycle
 * end. setCallback must be called before a cycle starts at night on battery, because the callback
 * is used without a null check.
 */
package com.zalsavo.faar.service.location.night;

import com.zalsavo.faar.service.location.LocationCallback;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.Place;
import com.zalsavo.faar.service.location.cycle.CycleContext;
import com.zalsavo.faar.service.location.sensors.BatteryState;
import jp.pp.android.obfuscated.scheduling.TaskConfig;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public final class NightModeListener implements LocationListener{

	private final TaskConfig settings;
	private final BatteryState batteryState;
	private LocationCallback callback;

	
	public NightModeListener(TaskConfig settings, BatteryState batteryState) {
		this.settings = settings;
		this.batteryState = batteryState;
	}
	
	public final void setCallback(LocationCallback callback) {
		this.callback = callback;
	}
	
	
	@Override
	public final void onCycleStart(CycleContext context) {
		if(!batteryState.isCharging()) {
			Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
			calendar.setTimeInMillis(System.currentTimeMillis());
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			// night hours: 22:00 to 05:59
			if (!(hour < 22 && hour >= 6)) {
				callback.setIntervalScale(1.5);
			}
		}
	}

	@Override
	public final boolean shouldRun(CycleContext context, List<Place> eligible) {
		return true;
	}

	@Override
	public final void onCycleEnd(CycleContext context) {
	}

}
