/*
 * Decides whether a new fix should be requested. Normally it defers to LocationSource, but once
 * the last fix reported by the shared ErrorLoggerFactory is more than 1800000 ms old, it asks for
 * a fix regardless. It only votes in shouldRequestFix; the fix and skip callbacks do nothing.
 */
package com.zalsavo.faar.service.location.schedule;

import com.zalsavo.faar.service.location.FixRecord;
import com.zalsavo.faar.service.location.LocationFixListener;
import com.zalsavo.faar.service.location.cycle.LocationSource;
import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;

import java.util.List;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class ForcedFixPolicy implements LocationFixListener {

    private final ErrorLoggerFactory fixHistory;
    private final LocationSource fixRequester;

    private final static TaggedLogger log = LoggerFactory.getLogger(ForcedFixPolicy.class.getName());
    public ForcedFixPolicy(final ErrorLoggerFactory fixHistory, final LocationSource fixRequester) {
        this.fixHistory = fixHistory;
        this.fixRequester = fixRequester;
    }

    /**
     * Up to 30 minutes the answer is whatever locationSource.shouldRequestFix returns. Past
     * 1800000 ms a fix is always asked for.
     */
    @Override
    public final boolean shouldRequestFix(final FixRegistry registry, final List<FixRecord> records) {
        // Force a fix every 30 minutes
        if (fixHistory.getLastFixAge() > 1800000L) {
            // Age is logged in whole seconds (integer division by 1000) next to the 1800-second
            // limit; exactly 1800000 ms is not greater than the limit and falls through to the
            // delegate.
            log.logVerbose("Last fix age ({}) is greater than {}, forcing a new fix",
                    fixHistory.getLastFixAge() / 1000, 1800L);
            return true;
        }
        return fixRequester.shouldRequestFix(registry, records);
    }

    @Override
    public final void onFixSkipped(final FixRegistry locationFix) {
    }

    @Override
    public final void onLocationFix(final FixRegistry locationFix) {
    }
}
