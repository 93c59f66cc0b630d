/*
 * Slows the location cycle when the rate calculator reports a high rate. The scale is the rate
 * divided by 60, and it is pushed to the callback only when it exceeds 1. This runs at both cycle
 * start and cycle end, and shouldRun never vetoes a cycle. setCallback must come before any rate
 * above 60 is seen, as the callback is not null-checked.
 */
package com.zalsavo.faar.service.location.rate;

import com.fenrirel.context.util.RateCalculator;
import com.zalsavo.faar.service.location.LocationCallback;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.Place;
import com.zalsavo.faar.service.location.cycle.CycleContext;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

import java.util.List;

public class RateScalingListener implements LocationListener {
	private static final TaggedLogger LOG = LoggerFactory.getLogger(RateScalingListener.class.getName());
	
	private final RateCalculator rateCalculator;
	private LocationCallback callback;
	
	public RateScalingListener(RateCalculator rateCalculator) {
		this.rateCalculator = rateCalculator;
	}

	public final void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onCycleStart(CycleContext context) {
		double scaleFactor = rateCalculator.getRate() / 60.0;
		// Example: a rate of 90 gives 1.5 and scales the interval; a rate of 60 or less gives at
		// most 1.0 and leaves the interval alone.
		if(scaleFactor > 1.0) {
			LOG.logDebug("Scaling cycle interval by {} because of high GPS rate: {}", scaleFactor, rateCalculator.getRate());
			callback.setIntervalScale(scaleFactor);
		}
	}

	@Override
	public final boolean shouldRun(CycleContext context, List<Place> places) {
		return true;
	}

	@Override
	public final void onCycleEnd(CycleContext context) {
		onCycleStart(context); // adjust pacing after each cycle
	}
}
