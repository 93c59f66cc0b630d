package com.qualcomm.denali.contextEngineService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.qualcomm.denali.contextEngineService.dataAbstraction.BluetoothManager;
import com.qualcomm.denali.contextEngineService.dataAbstraction.BluetoothManagerAndroidImpl;
import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationFactory;
import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationFactoryAndroidImpl;
import com.qualcomm.denali.contextEngineService.dataAbstraction.PreferencePersistance;
import com.qualcomm.denali.contextEngineService.dataAbstraction.PreferencePersistanceAndroidImpl;
import com.qualcomm.denali.contextEngineService.dataAbstraction.WifiManager;
import com.qualcomm.denali.contextEngineService.dataAbstraction.WifiManagerAndroidImpl;
import com.qualcomm.denali.cxsinterface.ContextEngineSignalInterface;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Manages execution of Denali plugins.
 */
public class DenaliContextEngineConfiguration {

	public static final TaggedLogger privateLogger = LoggerFactory
			.getLogger(DenaliContextEngineConfiguration.class.getName());

	public ContextEngineSignalInterface _signalEmitter;
	public Handler _taskProcessor = new TaskProcessorHandler(this);
	public DenaliDBAdapter _dbAdapter;
	private final Context context;
	private Vector<PluginEntry> plugins;
	private final DenaliContextEngineService service;
	private final PreferencePersistance preferences;
	private final DenaliContextEngineAlarmReceiver alarmReceiver;

	public DenaliContextEngineConfiguration(DenaliContextEngineService service, Context context) {
		privateLogger.logVerbose("DenaliContextEngineConfiguration()");
		this.service = service;
		this.context = context;
		this.plugins = new Vector<PluginEntry>();
		
		// Runs after the context field is set, because createLocationFixFactory passes that field
		// to the factory; any failure there is only logged.
		createLocationFixFactory();
		
		WifiManagerAndroidImpl.createNewManager(context);
		BluetoothManagerAndroidImpl.createNewManager(context);
		preferences = new PreferencePersistanceAndroidImpl(context);
		// The receiver listens for the same package-prefixed action that ProcessPlugins puts on
		// its alarm intent.
		alarmReceiver = new DenaliContextEngineAlarmReceiver();

		// Wake up on the processing alarm to process plugins.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(alarmReceiver, new IntentFilter(getProcessAction()), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(alarmReceiver, new IntentFilter(getProcessAction()));
		}

		// Initialize database and recording of possible signals.
		initDatabase();
	}

	/**
	 * Disable plugins.
	 */
	public void disablePlugins(List<String> pluginNames) {
		for (String pluginName : pluginNames) {
			preferences.setBoolean(pluginName, false);
		}
		// Only the stored preference changes here; the running plugin set changes when the task
		// processor handles the reload message.
		scheduleReload();
	}

	/**
	 * Disable plugins and drop the database.
	 */
	public void disablePluginsAndDropDatabase(List<String> pluginNames) {
		for (String pluginName : pluginNames) {
			preferences.setBoolean(pluginName, false);
		}
		// Posts message 3 instead of the reload message 2 that enablePlugins and disablePlugins
		// use.
		_taskProcessor.sendEmptyMessage(3);
	}

	/**
	 * Enable plugins (and do not disable any other currently-enabled plugins).
	 */
	public void enablePlugins(List<String> pluginNames) {
		for (String pluginName : pluginNames) {
			preferences.setBoolean(pluginName, true);
		}
		scheduleReload();
	}

	/**
	 * Allow plugins to poll for status and set next process time.
	 */
	public void ProcessPlugins() {
		privateLogger.logVerbose("ProcessPlugins()");

		// -1 means no plugin has asked for a time yet; negative values returned by process() are
		// ignored, so plugins returning 5000 and 3000 give 3000.
		long nextProcessTime = -1l;
		for (PluginEntry entry : plugins) {
			privateLogger.logError("Processing " + entry.name);
			// A plugin that throws is logged and skipped; the remaining plugins still run and the
			// alarm is still set.
			try {
				long pluginNextProcessTime = entry.plugin.process();
				if (pluginNextProcessTime >= 0) {
					if (nextProcessTime == -1l) {
						nextProcessTime = pluginNextProcessTime;
					} else {
						nextProcessTime = Math.min(nextProcessTime, pluginNextProcessTime);
					}
				}
			} catch (Exception e) {
				privateLogger.logEvent("Plugin Failed: {} - error: {}", entry.name, e.getMessage());
			}
		}
		// Process again no sooner than 30 minutes from now.
		nextProcessTime = Math.max(nextProcessTime, System.currentTimeMillis() + 1800000L);
		// With no requested time (-1), or one 10 minutes away, the max above gives now + 1800000
		// ms; a time 2 hours away is kept.
		Intent alarmIntent = new Intent(getProcessAction());
		alarmIntent.setPackage(context.getPackageName());
		// Request code 0 with FLAG_UPDATE_CURRENT always yields the same PendingIntent, so each
		// call replaces the earlier alarm rather than adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, nextProcessTime, pendingIntent);
		Date nextTime = new Date(nextProcessTime);
		privateLogger.logVerbose("Scheduling next processing round " + nextTime.toGMTString() + " (" + nextProcessTime + "MS unix time)");
	}

	/**
	 * Read configuration file and collect the enabled plugins.
	 * 
	 * @return always true
	 */
	public Boolean ReadConfigurationFile() {
		privateLogger.logError("ReadConfiguration()");

		// The asset is tried first; the fallback name is relative, so it resolves inside this
		// class's package.
		InputStream configStream = openConfigurationStream();
		if (configStream == null) {
			configStream = getClass().getResourceAsStream("denalicontextengine.cfg");
		} 

		if (configStream != null) {
			try {
				DataInputStream pluginsStream = new DataInputStream(new BufferedInputStream(configStream));

				try {
					privateLogger.logError("Reading configuration file.");
					String pluginString = null;
					try {
						while ((pluginString = pluginsStream.readLine()) != null) {
							// Blank lines and lines starting with ";" are skipped. Entries are
							// appended, so callers must give this method an empty list.
							if ((pluginString.length() > 0) && !pluginString.startsWith(";")) {
								privateLogger.logError(pluginString);
								PluginEntry pluginEntry = new PluginEntry(pluginString);
								// A stored preference overrides the file's enabled flag, which is
								// only the default; disabled entries never enter the list.
								if (preferences.getBoolean(pluginEntry.name, pluginEntry.enabled)) {
									plugins.add(pluginEntry);
								}
							}
						}
						privateLogger.logError("Read last config item.");
					} catch (IOException e) {
						privateLogger.logEvent("Error reading configuration item.", e);
					}

				} finally {
					pluginsStream.close();
				}

			} catch (EOFException e) {
				privateLogger.logError("End of configuration file reached.");
			} catch (IOException e) {
				privateLogger.logEvent("Error reading configuration.", e);
			}
		} else {
			privateLogger.logEvent("No configuration found.");
		}

		// Returns true even when no configuration was found or reading failed; the plugin list is
		// then left empty.
		return true;
	}

	/**
	 * Read configuration and reset plugins.
	 * 
	 * @return always true
	 */
	public Boolean Reconfigure() {
		privateLogger.logVerbose("ReConfigure()");

		// The old list is kept so mergePlugins can move running instances across; the list is
		// replaced first because reading appends to it.
		Vector<PluginEntry> oldPlugins = plugins;
		plugins = new Vector<PluginEntry>();

		if (ReadConfigurationFile()) {
			// Merging before StartPlugins gives kept entries their running instance, so they only
			// get setConfig and not a second instance.
			mergePlugins(oldPlugins);
			StartPlugins();
		} else {
			privateLogger.logEvent("Configuration file could not be read!  Reconfiguration aborted.");
			plugins = oldPlugins;
		}

		return true;
	}

	/**
	 * Read configuration, reset plugins, and drop database.
	 * 
	 * @return always true
	 */
	public boolean ReconfigureAndDropDatabase() {
		privateLogger.logVerbose("ReConfigure()");

		Vector<PluginEntry> oldPlugins = plugins;
		plugins = new Vector<PluginEntry>();

		if (ReadConfigurationFile()) {
			// Every old instance is bound to the dropped database, so all of them stop and the
			// plugins are started anew on the new one.
			plugins = oldPlugins;
			StopPlugins();
			plugins = new Vector<PluginEntry>();

			_dbAdapter.close();
			_dbAdapter.drop();
			// Clearing preferences drops every enable/disable override, so later reads fall back
			// to each line's enabled flag.
			preferences.clear();

			// The new adapter exists before StartPlugins, so newly created plugins are initialised
			// with it.
			initDatabase();
			ReadConfigurationFile();

			StartPlugins();
		} else {
			privateLogger.logEvent("Configuration file could not be read!  Reconfiguration aborted.");
			plugins = oldPlugins;
		}

		return true;
	}

	/**
	 * Close the database and the data sources.
	 */
	public void Shutdown() {
		privateLogger.logVerbose("Shutdown()");
		context.unregisterReceiver(alarmReceiver);
		_dbAdapter.close();
		LocationFactory.close();
		WifiManager.close();
		BluetoothManager.close();
	}

	/**
	 * Start plugins.
	 */
	public void StartPlugins() {
		privateLogger.logError("StartPlugins()");

		for (PluginEntry entry : plugins) {
			try {
				// An instance carried over by mergePlugins is not restarted; only its
				// configuration is replaced.
				if (entry.plugin != null) {
					privateLogger.logInfo(entry.name + " is already running.");
					entry.plugin.setConfig(entry.config);
				} else {
					privateLogger.logError("Starting " + entry.name);
					// The name must be a fully qualified class name with a public no-argument
					// constructor. A class that is not a DenaliContextEnginePlugin throws
					// ClassCastException, which is not caught here.
					entry.plugin = (DenaliContextEnginePlugin) Class.forName(entry.name).newInstance();
					entry.plugin.init(context, _dbAdapter);
					entry.plugin.setConfig(entry.config);
					entry.plugin.start();
					service.registerPlugin(entry.name, entry.plugin);
					privateLogger.logError("Registering plugin with service:" + entry.name);
				} 
			} catch (ClassNotFoundException e) {
				privateLogger.logEvent("ClassNotFoundException!");
			} catch (IllegalAccessException e) {
				privateLogger.logEvent("IllegalAccessException!", e);
			} catch (InstantiationException e) {
				privateLogger.logEvent("InstantiationException!", e);
			}
		}

		// This is the same message the alarm receiver sends, so starting plugins also triggers a
		// processing round.
		_taskProcessor.sendEmptyMessage(1);
	}

	/**
	 * Stop plugins.
	 */
	public void StopPlugins() {
		privateLogger.logError("StopPlugins()");

		for (PluginEntry entry : plugins) {
			if (entry.plugin != null) {
				entry.plugin.stop();
			}
			// Unregisters by name even when the entry was never instantiated.
			service.unregisterPlugin(entry.name);
		}

	}

	/**
	 * Create a location factory that pulls data from the sensor factory.
	 */
	public void createLocationFixFactory() {
		try {
			// The class is loaded by reflection so it may be absent at runtime; then the location
			// fixes come from the platform through LocationFactoryAndroidImpl.
			Class<?> factoryClazz = Class.forName("com.zalsavo.gojira.denali.location.LocationFactoryFaarImpl");
			Method newFactoryMethod = factoryClazz.getDeclaredMethod("createNewFactory", Context.class);
			// A null receiver is used because createNewFactory is invoked as a static method.
			newFactoryMethod.invoke(null, context);
		} catch (Exception e) {
			privateLogger.logEvent("Can't setup LocationFactoryFarImpl - fixes come from the platform's location manager");
			LocationFactoryAndroidImpl.createNewFactory(context);
		}
	}

	/**
	 * Receives the alarm that triggers plugin processing.
	 */
	public class DenaliContextEngineAlarmReceiver extends BroadcastReceiver {
		private DenaliContextEngineConfiguration configuration;

		public DenaliContextEngineAlarmReceiver() {
			configuration = DenaliContextEngineConfiguration.this;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			privateLogger.logError("onReceive() called.");

			// Work is posted to _taskProcessor instead of running inside onReceive.
			configuration._taskProcessor.sendEmptyMessage(1);
		}
	}

	/**
	 * Internal class representing one plugin entry to be processed.  A configuration file is read line by line to fill out 
	 * these entries (see ReadConfigurationFile()).
	 */
	private static final class PluginEntry {
		String name; // plugin name
		boolean enabled; // is it enabled?
 
		String config[][]; // config data. 
		DenaliContextEnginePlugin plugin; // once STARTED, this holds a reference to this plugin. 

		// initialize through a given line
		PluginEntry(String initString) {
			// Format is name,enabled,key,value,... For "p.Foo, Enabled, a, 1, b": enabled is true
			// (trimmed, case ignored), pairCount is (5-2)/2 = 1, and the trailing "b" is dropped.
			// Name, keys and values are not trimmed.
			String[] params = initString.split(",");

			this.plugin = null;
			this.name = new String(params[0]);

			this.enabled = "enabled".equalsIgnoreCase(new String(params[1]).trim());

			int pairCount = (params.length - 2) / 2;
			this.config = new String[pairCount][2];
			int index = 2;
			int pair = 0;
			for (pair = 0; pair < pairCount; pair++) {
				this.config[pair][0] = new String(params[index++]);
				this.config[pair][1] = new String(params[index++]);
			}
		}
	}

	/**
	 * Schedule a plugin reload.
	 */
	private void scheduleReload() {
		_taskProcessor.sendEmptyMessage(2);
	}

	/**
	 * Merge newly read configuration plugin data to existing configuration plugin data.
	 * 
	 * @param oldPlugins
	 */
	private void mergePlugins(Vector<PluginEntry> oldPlugins) {
		privateLogger.logError("Re-read configuration file.");
		// The loop variable holds an old entry. Names match case-insensitively, and the old
		// instance is moved onto every matching new entry. Old entries with no match are stopped.
		for (PluginEntry newPlugin : oldPlugins) {
			boolean stopPlugin = true;

			privateLogger.logError("Analyzing " + newPlugin.name + ".");
			for (PluginEntry thisPlugin : plugins) {
				if (thisPlugin.name.equalsIgnoreCase(newPlugin.name)) {
					privateLogger.logError("Keeping this plugin.");
					thisPlugin.plugin = newPlugin.plugin;
					stopPlugin = false;
				}
			}

			if (stopPlugin) {
				privateLogger.logError("Stopping this plugin.");
				if (newPlugin.plugin != null) {
					newPlugin.plugin.stop();
					service.unregisterPlugin(newPlugin.name);
				}
			}
		}
	}

	/**
	 * Open the plugin configuration file from the app assets.
	 *  
	 * @return an InputStream representing the data, or null if there is no file.
	 */
	private InputStream openConfigurationStream() {
		InputStream configStream = null;
		try {
			configStream = context.getAssets().open("properties/denalicontextengine.cfg");
		} catch (IOException e) {
			configStream = null;
			privateLogger.logInfo("Error reading configuration file.");
		}

		return configStream;
	}

	private String getProcessAction() {
		// The package prefix keeps the action distinct per app. It must match both the registered
		// filter and the alarm intent.
		return context.getPackageName() + ".com.qualcomm.denali.ContextEngineService.ProcessPlugins"; 
	}

	/**
	 * Create recording of signals. Initialize database.
	 */
	private void initDatabase() {
		final DenaliContextEngineConfiguration owner = this;
		// The emitter is read when a change arrives, so _signalEmitter may be assigned after the
		// database is created; until then changes are only logged.
		_dbAdapter = new DenaliDBAdapter(context, new DenaliDBNotifier() {
			@Override
			public final void DatabaseChanged(String a_strTableName) {
				privateLogger.logError("DenaliDBNotifier(" + a_strTableName + ")");

				if (owner._signalEmitter != null) {
					owner._signalEmitter.ContextEngineUpdate();
				} else {
					privateLogger.logInfo("Database changed but signal emitter is not available!");
				}
			}
		});

		// The adapter is opened before the version is recorded.
		_dbAdapter.open();
		_dbAdapter.recordComponentVersion(this.getClass().toString(), "1.0.0a1");
	}

}
