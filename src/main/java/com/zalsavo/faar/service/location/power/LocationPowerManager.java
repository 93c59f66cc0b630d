/*
 * Turns the location service on or off to match sensor state and listener registry activity. It
 * registers itself with the registry on construction. Each activity callback or setRunnable call
 * re-evaluates the state through updateLocationState. Location runs only while sensors are not
 * blocked, sensors are enabled and the registry is active; when it is first enabled, a request is
 * also submitted to the queue. In every other case an active service is stopped.
 */
package com.zalsavo.faar.service.location.power;

import android.app.Activity;

import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.activity.ActivityListener;
import com.zalsavo.faar.service.activity.ListenerRegistry;
import com.zalsavo.faar.service.location.LocationService;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.place.RequestQueue;
import com.zalsavo.faar.service.state.Refresher;
import com.zalsavo.faar.service.state.SensorState;
import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class LocationPowerManager implements com.zalsavo.faar.service.location.detection.LocationDetector, ActivityListener, LocationPowerControl {
	
	static final TaggedLogger LOG = LoggerFactory.getLogger(LocationPowerManager.class.getName());
	static final PrefixedLogger debugLog = ErrorLoggerFactory.getLogger(LocationPowerManager.class.getName());
	
	private final SensorState sensorState;
	private final Refresher refresher;
	private final RequestQueue requestQueue;
	private final ListenerRegistry listenerRegistry;
	private final LocationService locationService;

	public LocationPowerManager(SensorState sensorState, LocationService locationService, RequestQueue requestQueue, ListenerRegistry listenerRegistry, Refresher refresher) {
		this.sensorState = sensorState;
		this.locationService = locationService;
		this.requestQueue = requestQueue;
		this.listenerRegistry = listenerRegistry;
		this.refresher = refresher;
		listenerRegistry.register(this);
	}

	/**
	 * Triggers a refresh.
	 * @return always false
	 */
	private boolean resetRetriever() {
		refresher.refresh();
		return false;
	}
	
	private void updateLocationState() {

		// Building the log arguments calls resetRetriever, so every update triggers a refresh
		// whatever the state, and the blp slot always logs false.
		LOG.logDebug("URS  -  lp: {}, r: {}, blp: {}, be: {}, if: {}, e: {}", 
				isLocationPermitted(), isRunnable(),
				resetRetriever(), sensorState.isBlocked(), 
				listenerRegistry.isActive(), locationService.isActive());
		
		if(isLocationPermitted() && isRunnable()) {
			// A second refresh happens when location is both permitted and runnable.
			resetRetriever();
			if (listenerRegistry.isActive()) {
				if(!locationService.isActive()) {
					LOG.logError("Enabling location -----");
					locationService.start();
					// The fetch is submitted only on the change from inactive to active, not on
					// every update while already running.
					requestQueue.submit(new RestCallback() {
						@Override public final void success(Object object) { LOG.logError("Retrieved OrganizationPlaces"); }
						@Override public final void failure(int code, String message) { debugLog.logEvent(message); }
					});
				}
				// Returning here keeps the stop branch below from running while the registry is
				// active, whether or not start was needed.
				return;
			}
		}

		
		// Reached when sensors are blocked or disabled, or the registry is inactive; stop is
		// called only if the service is currently running.
		if(locationService.isActive()) {
			locationService.stop();
			LOG.logError("Disabled location -----");
		}
		
	}
	

	@Override
	public final void onActivity(Activity activity) {
		updateLocationState();
	}

	@Override
	public boolean isLocationPermitted() {
		return !sensorState.isBlocked();
	}
	

	@Override
	public boolean isRunnable() {
		return sensorState.isEnabled();
	}

	@Override
	public void setRunnable(boolean runnable) {
		// The flag is stored in sensor state first so the re-evaluation below reads the new value
		// through isRunnable.
		if(runnable) sensorState.enable();
		else         sensorState.disable();
		updateLocationState();
	}


}
