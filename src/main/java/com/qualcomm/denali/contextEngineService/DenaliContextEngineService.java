package com.qualcomm.denali.contextEngineService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;
import jp.syvomex.eq.R;

import java.util.HashMap;
import java.util.List;

/**
 * This Service hosts the Denali context engine. 
 */
public class DenaliContextEngineService extends Service implements Runnable {

	// Used for logging purposes
	public static final TaggedLogger privateLogger = LoggerFactory.getLogger(DenaliContextEngineService.class.getName());

	private static final int NOTIFICATION_ID = 0x44454e;
	private static final String NOTIFICATION_CHANNEL = "denali";

	DenaliContextEngineTask task;
	Context context; 
	private Looper looper;
	private Handler handler;
	private boolean ready;
	private final HashMap<String, DenaliContextEnginePlugin> plugins = new HashMap<String, DenaliContextEnginePlugin>();
	private final LocalBinder binder = new LocalBinder();

	/**
	 * A local Binder for this Service.
	 */
	public class LocalBinder extends Binder {
		private DenaliContextEngineService service;

		public LocalBinder() {
			this.service = DenaliContextEngineService.this;
		}

		public DenaliContextEngineService getService() {
			privateLogger.logError("LocalBinder.getService called.");
			return service;
		}

	}

	/**
	 * Block until we are sure the service is ready.
	 */
	private synchronized void waitUntilReady() {
		// Blocks until the Denali thread has started the task. On interrupt it returns with the
		// flag restored, even though ready may still be false.
		try {
			while (!ready) {
				wait();
			}
		} catch (InterruptedException interruptedException) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Mark service ready.
	 */
	final synchronized void markReady() {
		// Called on the Denali thread only after the task has started, so waiters see a built
		// configuration.
		ready = true;
		notifyAll();
	}

	/**
	 * Disable plugins.
	 */
	public void disablePlugins(final List<String> pluginNames) {
		waitUntilReady();
		// Allow the disable to occur on the Denali thread.
		runOnDenaliThread(new Runnable() {
			@Override
			public void run() {
				task.disablePlugins(pluginNames);
			}
		});
	}

	/**
	 * Disable plugins and drop the database.
	 */
	public void disablePluginsAndDropDatabase(final List<String> pluginNames) {
		waitUntilReady();
		// Allow the disable-and-drop to occur on the Denali thread.
		runOnDenaliThread(new Runnable() {
			@Override
			public void run() {
				task.disablePluginsAndDropDatabase(pluginNames);
			}
		});
	}

	/**
	 * Enable plugins (and do not disable any other currently-enabled plugins).
	 */
	public void enablePlugins(final List<String> pluginNames) {
		waitUntilReady();
		// Allow the config to change to occur on the Denali thread.
		runOnDenaliThread(new Runnable() {
			@Override
			public void run() {
				task.enablePlugins(pluginNames);						
			}
		});
	}

	/**
	 * Get attached context.
	 * 
	 * @return the attached context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Get plugin by name.
	 * 
	 * @param pluginName
	 */
	public DenaliContextEnginePlugin getPlugin(String pluginName) {
		return plugins.get(pluginName);
	}

	/**
	 * return the Binder (Service object) asked for.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		privateLogger.logError("onBind() called");
		return this.binder;
	}

	/**
	 * OnCreate handler.   
	 */
	@Override
	public void onCreate() {
		this.context = this;
		privateLogger.logVerbose("Service Denali starting.");
		// Runs the service in the foreground before the worker thread is started. A foreground
		// service shows a notification, which needs an id other than 0.
		startForeground(NOTIFICATION_ID, buildNotification());

		privateLogger.logError("Started as foreground service.");

		startLooper();
	}

	private Notification buildNotification() {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL,
					getString(R.string.denali_notification_channel), NotificationManager.IMPORTANCE_MIN);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
			builder = new Notification.Builder(this, NOTIFICATION_CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		return builder.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(getString(R.string.denali_notification_title)).build();
	}

	/**
	 * Follow the Android methodology for destroying a service.
	 */
	@Override
	public void onDestroy() {
		privateLogger.logError("onDestroy() called");
		stopLooper();
		if (task != null) {
			task.Stop();
			stopForeground(false);
		}
		super.onDestroy();
	}

	/**
	 * Handle low-memory conditions.
	 */
	@Override
	public void onLowMemory() {
		privateLogger.logWtf("onLowMemory() called");
		if (task != null) {
			task.OnLowMemory();
		}
		super.onLowMemory();
	}

	/**
	 * Log when service starts.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		privateLogger.logError("Received start id " + startId + ": " + intent);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	/**
	 * Handle onUnbind(); no later onRebind() is requested.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		privateLogger.logError("onUnbind() called");
		// Returning false means onRebind is not called for later binds.
		return false;
	}

	/**
	 * Register a plugin with the service.
	 * 
	 * @param pluginName
	 * @param plugin
	 */
	public void registerPlugin(String pluginName, DenaliContextEnginePlugin plugin) {
		plugins.put(pluginName, plugin);
	}

	/**
	 * Start thread.
	 */
	@Override
	public void run() {
		// The Denali thread owns its own looper. The startup message is queued before loop()
		// starts, so it is handled before any posted Runnable.
		Looper.prepare();
		looper = Looper.myLooper();
		handler = new DenaliThreadHandler(this);
		handler.sendEmptyMessage(1);
		privateLogger.logError("Sent MESSAGE_STARTUP message.");

		Looper.loop();
	}

	/**
	 * Run a Runnable on the Denali thread.
	 * @param runnable
	 */
	public void runOnDenaliThread(Runnable runnable) {
		waitUntilReady();
		// Message 2 carries the Runnable in obj and runs it on the Denali thread, in order after
		// startup.
		Handler denaliHandler;
		synchronized (this) {
			denaliHandler = handler;
		}
		if (denaliHandler == null) {
			// The looper has been stopped; there is no Denali thread to run on.
			return;
		}
		Message message = denaliHandler.obtainMessage(2);
		message.obj = runnable;
		denaliHandler.sendMessage(message);
	}

	/**
	 * Run service looper.
	 */
	public synchronized void startLooper() {
		// The looper field is assigned by run() on the new thread, not here.
		if (looper == null) {
			(new Thread(this, "Denali")).start();
		}
	}

	/**
	 * Start service without calling "bindService()".
	 * 
	 * @param context
	 * @return the local binder
	 */
	public LocalBinder startWithoutService(Context context) {

		// Uses the application context, which outlives the caller's context.
		this.context = context.getApplicationContext();

		privateLogger.logError("Started embedded.");

		startLooper();

		return binder;
	}

	/**
	 * Stop service looper.
	 */
	public synchronized void stopLooper() {
		if (looper != null) {
			// looper is not cleared, so startLooper does not start a new thread afterwards.
			looper.quit();
			handler = null;
		}
	}

	/**
	 * Unregister named plugin.
	 * 
	 * @param pluginName
	 */
	public void unregisterPlugin(String pluginName) {
		plugins.remove(pluginName);
	}
}
