/*
 * Runs a cycle through its parties in order (start, should it run, should a fix be requested, end)
 * and hands each fix to them.
 */
package com.zalsavo.faar.service.location.cycle;

import com.zalsavo.faar.service.location.FixListener;
import com.zalsavo.faar.service.location.FixRecord;
import com.zalsavo.faar.service.location.LocationFix;
import com.zalsavo.faar.service.location.LocationFixListener;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.Place;
import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.tracking.CycleTimer;
import java.util.List;

public class LocationFixDispatcher implements FixListener {

    private final List<LocationFixListener> listeners;
    private final LocationSource source;
    private final CycleTimer timer;
    private final FixRegistry fixes;
    private volatile FixListener feed;

    public LocationFixDispatcher(List<LocationFixListener> listeners, LocationSource source, CycleTimer timer,
                                 FixRegistry fixes, FixRegistry places) {
        this.listeners = listeners;
        this.source = source;
        this.timer = timer;
        this.fixes = fixes;
        source.addFixListener(this);
    }

    public LocationSource getLocationSource() {
        return source;
    }

    public void setFeed(FixListener feed) {
        this.feed = feed;
    }

    public void runCycle(List<Place> places) {
        timer.start();
        CycleContext context = new CycleContext();
        boolean run = true;
        for (LocationFixListener listener : listeners) {
            if (listener instanceof LocationListener) {
                ((LocationListener) listener).onCycleStart(context);
                run &= ((LocationListener) listener).shouldRun(context, places);
            }
        }
        List<FixRecord> records = fixes.getRecords();
        for (LocationFixListener listener : listeners) {
            run &= listener.shouldRequestFix(fixes, records);
        }
        if (!run) {
            for (LocationFixListener listener : listeners) {
                listener.onFixSkipped(fixes);
            }
        }
        for (LocationFixListener listener : listeners) {
            if (listener instanceof LocationListener) {
                ((LocationListener) listener).onCycleEnd(context);
            }
        }
    }

    @Override
    public void notifyFix(LocationFix fix) {
        for (LocationFixListener listener : listeners) {
            listener.onLocationFix(fixes);
        }
        FixListener current = feed;
        if (current != null) {
            current.notifyFix(fix);
        }
    }
}
