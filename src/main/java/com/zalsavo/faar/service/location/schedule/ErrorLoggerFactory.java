package com.zalsavo.faar.service.location.schedule;

import com.zalsavo.faar.service.location.FixListener;
import com.zalsavo.faar.service.location.LocationFix;
import com.zalsavo.faar.service.location.TimedFix;
import com.zalsavo.faar.service.location.distance.DistanceCalculator;

import java.util.ArrayList;
import java.util.LinkedList;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.scheduling.TaskConfig;

/**
 * Gives the loggers of the SDK's warnings and errors. An instance is a fix history of the
 * location pipeline: the recent fixes (the last 20), the age of the last one and the distance
 * between the last two.
 */
public class ErrorLoggerFactory implements FixListener {

    private static final int KEPT = 20;

    private final DistanceCalculator distances;
    private final LinkedList<TimedFix> history = new LinkedList<TimedFix>();

    public ErrorLoggerFactory(TaskConfig config, DistanceCalculator distances) {
        this.distances = distances;
    }

    public static PrefixedLogger getLogger(String name) {
        return new PrefixedLogger(name);
    }

    @Override
    public synchronized void notifyFix(LocationFix fix) {
        history.addLast(fix);
        while (history.size() > KEPT) {
            history.removeFirst();
        }
    }

    /** Metres between the last two fixes (MAX_VALUE before the second fix). */
    public synchronized float getLastFixDistance() {
        if (history.size() < 2) {
            return Float.MAX_VALUE;
        }
        return (float) distances.distanceBetween(history.get(history.size() - 2), history.getLast());
    }

    /** Milliseconds since the last fix (MAX_VALUE before the first). */
    public synchronized long getLastFixAge() {
        return history.isEmpty() ? Long.MAX_VALUE : System.currentTimeMillis() - history.getLast().getTime();
    }

    public synchronized Iterable<TimedFix> getHistory() {
        return new ArrayList<TimedFix>(history);
    }
}
