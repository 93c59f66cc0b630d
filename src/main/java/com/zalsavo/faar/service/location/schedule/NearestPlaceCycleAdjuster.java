/*
 * Pushes the next location check back when no known place can be reached soon. For every fix, and
 * for every skipped fix, it asks the primary sensor for the seconds to the nearest place and
 * delays the cycle by that many milliseconds. It always votes to request a fix.
 */
package com.zalsavo.faar.service.location.schedule;

import com.zalsavo.faar.service.location.Cycle;
import com.zalsavo.faar.service.location.FixRecord;
import com.zalsavo.faar.service.location.LocationFixListener;
import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.sensors.PrimarySensor;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;

import java.util.List;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class NearestPlaceCycleAdjuster implements LocationFixListener {
    private Cycle cycle;
    private final PrimarySensor distanceSensor;

    private final static TaggedLogger log = LoggerFactory.getLogger(NearestPlaceCycleAdjuster.class.getName());


    public NearestPlaceCycleAdjuster(final PrimarySensor distanceSensor) {
        this.distanceSensor = distanceSensor;
    }

    /**
     * Set by LocationBuilder to its LocationHandler; it must be set before any fix or skip
     * arrives, since both paths call delay on it.
     */
    public final void setCycle(final Cycle cycle) {
        this.cycle = cycle;
    }

    @Override
    public final void onFixSkipped(final FixRegistry locationFix) {
        // A skipped fix is treated exactly like a real one, so the delay is recalculated even when
        // no new fix was taken.
        onLocationFix(locationFix);
    }

    @Override
    public final void onLocationFix(final FixRegistry locationFix) {
        // Seconds are converted to milliseconds. For example, 240 seconds becomes delay(240000),
        // and the log prints 240 for both values.
        final long minTimeCheckForPlace = distanceSensor.getSecondsToNearestPlace(locationFix) * 1000L;
        // Zero or negative results leave the cycle untouched, so only a positive time to the
        // nearest place pushes the next check back.
        if (minTimeCheckForPlace > 0) {
            cycle.delay(minTimeCheckForPlace);
            log.logDebug("Nearest place is not reachable in {} seconds, no need to check location for next " +
                    "{} seconds", minTimeCheckForPlace / 1000, minTimeCheckForPlace / 1000);
        }

    }

    @Override
    public final boolean shouldRequestFix(final FixRegistry registry, final List<FixRecord> records) {
        return true;
    }
}
