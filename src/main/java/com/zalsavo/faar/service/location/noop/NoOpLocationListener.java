/*
 * Location listener that joins every cycle without effect: its start and end hooks are empty and
 * shouldRun always returns true, so it never vetoes a cycle.
 */
package com.zalsavo.faar.service.location.noop;

import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.Place;
import com.zalsavo.faar.service.location.cycle.CycleContext;

import java.util.List;

public final class NoOpLocationListener implements LocationListener {

	@Override
	public final void onCycleStart(CycleContext context) {
	}

	@Override
	public final boolean shouldRun(CycleContext context, List<Place> enter) {
		return true;
	}

	@Override
	public final void onCycleEnd(CycleContext context) {
	}
}
