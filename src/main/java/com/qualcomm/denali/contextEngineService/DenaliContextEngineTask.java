/*
 * Builds the Denali configuration, reads the plugin list and starts the plugins, then forwards
 * enable and disable requests to that configuration. Start publishes the configuration under this
 * object's lock and calls notifyAll, so the forwarding methods, which block in
 * waitForConfiguration, go on only once it exists. Stop shuts the plugins and data sources down
 * once a configuration was made.
 */
package com.qualcomm.denali.contextEngineService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

import java.util.Date;
import java.util.List;

/**
 * Starts the Denali configuration and forwards plugin changes to it.
 */
public class DenaliContextEngineTask {

	public static final TaggedLogger privateLogger = LoggerFactory.getLogger(DenaliContextEngineTask.class.getName());
	private Context context;
	private DenaliContextEngineConfiguration configuration;

	private void waitForConfiguration() {
		try {
			synchronized (this) {
				// The loop checks again after each wakeup, so a spurious wakeup cannot let a
				// caller through before Start has set the configuration.
				while (configuration == null) {
					wait();
				}
			}
		} catch (InterruptedException e) {
			// Restores the interrupt status so callers further up can still see the interrupt.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Check device to see if it is ready
	 */
	public boolean DeviceReady() {
		privateLogger.logError("DeviceReady() called.");
		// Always true, so Start always builds the configuration.
		return true;
	}

	/**
	 * When device has low memory
	 */
	public void OnLowMemory() {
		privateLogger.logWtf("OnLowMemory() called." + new Date().toString());
	}

	/**
	 * Tasks that start when the service starts
	 * 
	 * @param service
	 *            , context
	 */
	public void Start(DenaliContextEngineService service, Context context) {
		privateLogger.logError("Start() called.");
		this.context = context;

		privateLogger.logVerbose("Starting without AllJoyn daemon ...");
		if (DeviceReady()) {
			// Start the configuration here.
			synchronized (this) {
				// Waiting threads cannot take the lock again until this block exits, so they
				// resume only after the plugins have been started.
				configuration = new DenaliContextEngineConfiguration(service, this.context);
				if (configuration.ReadConfigurationFile()) {
					configuration.StartPlugins();
					privateLogger.logError("Started without Alljoyn");
				}
				notifyAll();
			}
		}
	}

	/**
	 * Periodic tasks
	 */
	public void StartHeartbeat() {
		// Repeating heartbeat alarm every 15 minutes.
		privateLogger.logVerbose("StartHeartbeat() called.");
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Uses the context set by Start, which is null before Start runs.
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long FIFTEEN_MINUTES = 15 * 60 * 1000;
		// First fires 15 minutes (900000 ms) from now, then about every 900000 ms; inexact
		// repeating lets the system shift these times.
		alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + FIFTEEN_MINUTES, FIFTEEN_MINUTES, alarmIntent);
	}

	/**
	 * Stop tasks: the plugins, then the database and the data sources.
	 */
	public void Stop() {
		privateLogger.logError("Stop() called." + new Date().toString());
		// Null until Start has run, and then there is nothing to stop.
		if (configuration != null) {
			configuration.StopPlugins();
			configuration.Shutdown();
		}
	}

	public void disablePlugins(List<String> pluginNames) {
		waitForConfiguration();
		configuration.disablePlugins(pluginNames);
	}

	public void disablePluginsAndDropDatabase(List<String> pluginNames) {
		waitForConfiguration();
		configuration.disablePluginsAndDropDatabase(pluginNames);
	}

	public void enablePlugins(List<String> pluginNames) {
		waitForConfiguration();
		configuration.enablePlugins(pluginNames);
	}
}
