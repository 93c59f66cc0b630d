/*
 * Stretches the location cycle when the device looks stationary. After each fix it reads the
 * distance between the last two fixes and the last fix age from the shared ErrorLoggerFactory. If
 * the distance is under 50 and the age is under 300000 ms, it delays the cycle by whatever remains
 * of the current cycle length. It never vetoes a fix and ignores skipped fixes.
 */
package com.zalsavo.faar.service.location.schedule;

import com.zalsavo.faar.service.location.Cycle;
import com.zalsavo.faar.service.location.FixRecord;
import com.zalsavo.faar.service.location.LocationFixListener;
import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;

import java.util.List;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class DistanceCycleAdjuster implements LocationFixListener {
    private Cycle cycle;
    private final ErrorLoggerFactory provider;

    private final static TaggedLogger log = LoggerFactory.getLogger(DistanceCycleAdjuster.class.getName());


    public DistanceCycleAdjuster(final ErrorLoggerFactory provider) {
        this.provider = provider;
    }

    @Override
    public final void onFixSkipped(final FixRegistry locationFix) {
    }

    /**
     * Must be called before the first fix that takes the stationary branch, or delay is called on
     * null; LocationBuilder passes its LocationHandler.
     */
    public final void setCycle(final Cycle cycle) {
        this.cycle = cycle;
    }

    @Override
    public final void onLocationFix(final FixRegistry locationFix) {
        final float d = provider.getLastFixDistance();

        // Both conditions must hold: for example, a distance of 30 with an age of 120000 ms
        // extends the cycle, while the same distance with an age of 400000 ms is treated as
        // traveling.
        if (d < 50 && (provider.getLastFixAge() < 300000L)) {
            log.logDebug("Distance between last two fixes: {} stationary - extending cycle", provider.getLastFixDistance());
            // Remaining time in the cycle. For example, with 600 cycle seconds and an age of
            // 120000 ms, the wait is 600000 − 120000 = 480000 ms. With 60 seconds and an age of
            // 200000 ms, the value is −140000, which is passed on unchanged.
            final long waitFor = (locationFix.getCycleSeconds() * 1000L) - provider.getLastFixAge();
            cycle.delay(waitFor);
        } else {
            log.logDebug("Distance between last two fixes: {} traveling", provider.getLastFixDistance());
        }

    }

    @Override
    public final boolean shouldRequestFix(final FixRegistry registry, final List<FixRecord> records) {
        return true;
    }
}
