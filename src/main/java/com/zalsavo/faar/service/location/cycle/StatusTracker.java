/*
 * Counts the fixes and skipped cycles.
 */
package com.zalsavo.faar.service.location.cycle;

import com.zalsavo.faar.service.location.LocationFixListener;
import com.zalsavo.faar.service.location.fix.FixRegistry;

public class StatusTracker implements LocationFixListener {

    private int fixes;
    private int skipped;

    public StatusTracker(LocationSource source) {
    }

    @Override
    public void onLocationFix(FixRegistry registry) {
        fixes++;
    }

    @Override
    public void onFixSkipped(FixRegistry registry) {
        skipped++;
    }
}
