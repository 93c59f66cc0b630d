/*
 * Keeps a stored location-monitoring setting and a running location service in step. Enabling or
 * disabling writes the setting first and then starts or stops the service. setRunnable maps the
 * policy's true or false onto those same two paths, and init() starts the service at startup only
 * when the stored setting is already on. Permission and background queries always report true.
 */
package com.fenrirel.context.util;

import com.zalsavo.faar.service.settings.ServiceSettings;
import com.zalsavo.faar.service.location.policy.LocationPolicy;
import com.zalsavo.faar.service.location.LocationService;
import com.zalsavo.faar.service.location.LocationMonitorState;

public class GojiraLocationEnabler implements com.fenrirel.services.LocationService, LocationPolicy {
	
	private final ServiceSettings locationMonitor;
	private final LocationService locationService;
	
	

	public GojiraLocationEnabler(ServiceSettings locationMonitor, LocationService locationService) {
		this.locationMonitor = locationMonitor;
		this.locationService = locationService;
	}

	public void disableLocationMonitor() {
		locationMonitor.disableLocationMonitoring();
		locationService.stop();
		
	}

	public void enableLocationMonitor() {
		locationMonitor.enableLocationMonitoring();
		locationService.start();
	}

	/**
	 * State comes from the live service rather than the stored setting, so it can differ from
	 * isLocationMonitoringEnabled() until init() or an enable call has run.
	 */
	public LocationMonitorState getLocationMonitorState() {
		return locationService.getState();
	}

	public void init() {
		if(isLocationMonitoringEnabled()) {
			enableLocationMonitor();
		}
	}

	public boolean isLocationMonitoringEnabled() {
		return locationMonitor.isLocationMonitoringEnabled();
	}

	@Override
	public boolean isRunnable() {
		return isLocationMonitoringEnabled();
	}

	public boolean isStarted() {
		return locationService.isStarted();
	}

	@Override
	public void setRunnable(boolean runnable) {
		if(runnable) {
			enableLocationMonitor();
		} else {
			disableLocationMonitor();
		}
	}

	public boolean isBackgroundEnabled() {
		return true;
	}

	public void setBackgroundEnabled(boolean enable) {
		
	}

	@Override
	public boolean isLocationPermitted() {
		return true;
	}

	public boolean isBackgroundLocationPermitted() {
		return true;
	}

	public void setPermissionState(boolean permitted, boolean backgroundPermitted) {
	}

}
