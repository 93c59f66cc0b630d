/*
 * Flags place changes from organization and private place notifications and uses the flag to gate
 * the next location cycle. Any non-empty list marks a change and asks the callback for a refresh.
 * The next shouldRun call clears the flag and defers once to the delegate; otherwise it lets the
 * cycle run. setCallback must be called before any non-empty notification arrives.
 */
package com.zalsavo.faar.service.location.tracking;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.location.LocationCallback;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.Place;
import com.zalsavo.faar.service.location.cycle.CycleContext;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.organization.PlaceListener;
import com.zalsavo.faar.service.place.PrivatePlaceListener;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

import java.util.List;

public class PlaceTracker implements PlaceListener, PrivatePlaceListener, LocationListener {

	private static final TaggedLogger LOG = LoggerFactory.getLogger(PlaceTracker.class.getName());

	private final PlaceChangeHandler delegate;
	private LocationCallback callback;

	/**
	 * Set by markChanged and cleared by shouldRun, so several changes before the next shouldRun
	 * collapse into one delegate call.
	 */
	private boolean placesChanged = false;

	public PlaceTracker(PlaceChangeHandler delegate) {
		this.delegate = delegate;
	}

	private void markChanged() {
		LOG.logError("Places changed");
		placesChanged = true;
		callback.requestRefresh();
	}

	public final void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onCycleStart(CycleContext context) {
		// nop
	}

	@Override
	public final void onPlacesFetched(List<OrganizationPlace> places) {
		// Null or empty lists are ignored, so they request no refresh.
		if(places != null && places.size() > 0) markChanged();
	}

	@Override
	public final boolean shouldRun(CycleContext context, List<Place> enter) {
		LOG.logDebug("Places have changed: {}", placesChanged);
		if(placesChanged) {
			// Cleared before delegating, so later cycles run without consulting the delegate until
			// another change arrives.
			placesChanged = false;
			return delegate.shouldRun(context, enter);
		} else {
			return true;
		}
	}

	@Override
	public final void onCycleEnd(CycleContext context) {
	}
	@Override
	public void notifyPrivatePlaceChange(List<PrivatePlace> privatePlaces) {
		if(privatePlaces != null && privatePlaces.size() > 0) markChanged();

	}
}
