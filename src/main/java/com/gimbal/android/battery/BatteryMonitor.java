package com.gimbal.android.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Follows the battery state while started. c() tells whether the battery allows the
 * battery-aware jobs to run: it is charging, or at least a third full (or not known yet).
 */
public class BatteryMonitor {

	private static final int MIN_PERCENT = 33;

	private final Context context;
	private boolean started;
	private boolean charging;
	private int percent = -1;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update(intent);
		}
	};

	public BatteryMonitor(Context context) {
		this.context = context;
	}

	public synchronized void start() {
		if (!started) {
			started = true;
			update(context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
		}
	}

	public synchronized void stop() {
		if (started) {
			started = false;
			context.unregisterReceiver(receiver);
		}
	}

	public synchronized boolean isCharging() {
		return charging;
	}

	public synchronized boolean c() {
		return charging || percent < 0 || percent >= MIN_PERCENT;
	}

	private synchronized void update(Intent intent) {
		if (intent == null) {
			return;
		}
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		percent = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
	}
}
