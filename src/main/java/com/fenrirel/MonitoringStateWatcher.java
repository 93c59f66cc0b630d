package com.fenrirel;

import com.zalsavo.faar.service.location.policy.LocationPolicy;

/**
 * Whether place monitoring is on, as the location control tells.
 */
public class MonitoringStateWatcher {

	private volatile LocationPolicy locationControl;

	public void setLocationControl(LocationPolicy locationControl) {
		this.locationControl = locationControl;
	}

	public boolean isMonitoring() {
		LocationPolicy control = locationControl;
		return control != null && control.isLocationPermitted() && control.isRunnable();
	}
}
