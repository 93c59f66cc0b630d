/*
 * Records each change in the device's plug-in state as a row holding the state and a Unix-seconds
 * timestamp in ChargingStateTable. Start creates the table and registers a receiver for
 * battery-changed broadcasts. The inner receiver compares each broadcast's plugged value with
 * lastPluggedState and inserts a row only when the value differs, then stamps the owning plugin's
 * component time. The plugin must set dbAdapter and context before Start, and Stop must follow a
 * Start because it unregisters that same receiver.
 */
package com.qualcomm.denali.contextEngineService;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.os.BatteryManager;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

class ChargingStatePluginImpl$ChargingStateDataLogger extends DenaliContextEngineRecurringTask {
	DenaliDBAdapter dbAdapter;
	Context context;
	public TaggedLogger logger = LoggerFactory.getLogger(ChargingStatePluginImpl$ChargingStateDataLogger.class.getName());
	private int lastPluggedState;
	/**
	 * Owning plugin; its componentName keys the timestamp update after each insert.
	 */
	final ChargingStatePluginImpl plugin;
	private BatteryNotificationReceiver batteryReceiver;
	
	ChargingStatePluginImpl$ChargingStateDataLogger(ChargingStatePluginImpl plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public void Start() {
		logger.logError("Start()");
		// -1 never equals a plugged value, so the first broadcast after Start always logs a row;
		// Android delivers that broadcast on registration because battery-changed is sticky.
		this.lastPluggedState = -1;
		
		try {
			DBUtil.create(this.dbAdapter._database, "ChargingStateTable", DenaliContextEngineConstants.ChargingStateTableSchema);
			logger.logError("Creating ChargingStateTable");
		} catch (SQLiteException e) {
			logger.logEvent("Failed to re-create ChargingStateTable", e);
		}
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED) ;
		batteryReceiver = new BatteryNotificationReceiver();
		context.registerReceiver(batteryReceiver, filter);
	}

	@Override
	public void Stop() {
		logger.logError("Stop");
		context.unregisterReceiver(batteryReceiver);
	}
	
	public class BatteryNotificationReceiver extends BroadcastReceiver {
		
		private ChargingStatePluginImpl$ChargingStateDataLogger dataLogger;
		
		public BatteryNotificationReceiver() {
			this.dataLogger = ChargingStatePluginImpl$ChargingStateDataLogger.this;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			this.dataLogger.logger.logInfo("BatteryNotificationReceiver.onReceive() received a broadcast.");
			
			if (intent.hasExtra(BatteryManager.EXTRA_PLUGGED)) {
				// 0 means on battery and any other value is a plug type; CalculateChargeTime
				// treats every non-zero value as charging.
				int pluggedState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				
				if (pluggedState != this.dataLogger.lastPluggedState) {
					// This is updated before the insert, so a failed insert is not retried on the
					// next identical broadcast.
					this.dataLogger.lastPluggedState = pluggedState;
					this.dataLogger.logger.logError("New charging state notification received.");
					
					ContentValues values = new ContentValues();
					values.put("state", pluggedState);
					long currentTime = System.currentTimeMillis() / 1000L;
					values.put("timestamp",currentTime);
					
					try {
					long rowId = this.dataLogger.dbAdapter._database.insert("ChargingStateTable", null, values);
					this.dataLogger.logger.logInfo("Inserted new row.  rowid=" + rowId);
					this.dataLogger.dbAdapter.updateComponentTimestamp(plugin.componentName, System.currentTimeMillis() / 1000L);
					} catch (SQLiteException e) {
						this.dataLogger.logger.logEvent("Failed to log battery event.", e);
					}
				} else {
					this.dataLogger.logger.logInfo("Duplicate charging state notification received.");
				}
			}
		}
	};
}
