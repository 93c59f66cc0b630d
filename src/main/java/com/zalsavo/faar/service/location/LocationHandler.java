/*
 * Runs a location cycle every cycle length (scaled by the cycle parties) on the main thread while
 * started, keeps the platform updates requested meanwhile, and lets a cycle be delayed or run at
 * once.
 */
package com.zalsavo.faar.service.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.zalsavo.faar.service.WakeLockRegistry;
import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.sensors.LocationSensor;
import com.zalsavo.faar.service.time.TimeSource;
import java.util.ArrayList;
import java.util.List;
import jp.pp.android.obfuscated.scheduling.TaskConfig;

public class LocationHandler implements LocationCallback, Cycle {

    private final LocationFeed feed;
    private final LocationSensor sensor;
    private final WakeLockRegistry wakeLocks;
    private final FixRegistry registry;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            runCycle();
        }
    };
    private volatile double scale = 1.0;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean wakeLocked;
    private List<Place> places = new ArrayList<Place>();

    public LocationHandler(LocationFeed feed, LocationSensor sensor, TimeSource time, Context context,
                           WakeLockRegistry wakeLocks, TaskConfig config, FixRegistry registry) {
        this.feed = feed;
        this.sensor = sensor;
        this.wakeLocks = wakeLocks;
        this.registry = registry;
        feed.setHandler(this);
    }

    public void setWakeLocked(boolean wakeLocked) {
        this.wakeLocked = wakeLocked;
    }

    boolean isLocationAvailable() {
        return !paused && sensor.isAvailable();
    }

    void startCycles() {
        running = true;
        feed.getLocationSource().startUpdates(registry.getCycleSeconds() * 1000L);
        handler.removeCallbacks(cycle);
        handler.post(cycle);
    }

    void stopCycles() {
        running = false;
        handler.removeCallbacks(cycle);
        feed.getLocationSource().stopUpdates();
    }

    /** Airplane mode: no cycles while on. */
    void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused && running) {
            requestRefresh();
        }
    }

    private void runCycle() {
        if (!running || paused) {
            return;
        }
        if (wakeLocked) {
            wakeLocks.acquire(30000L);
        }
        try {
            scale = 1.0;
            feed.runCycle(places);
        } finally {
            if (wakeLocked) {
                wakeLocks.release();
            }
        }
        handler.postDelayed(cycle, (long) (registry.getCycleSeconds() * 1000L * scale));
    }

    @Override
    public void setIntervalScale(double scale) {
        this.scale = Math.max(this.scale, scale);
    }

    @Override
    public void requestRefresh() {
        if (running) {
            handler.removeCallbacks(cycle);
            handler.post(cycle);
        }
    }

    @Override
    public void delay(long millis) {
        if (running && millis > 0) {
            handler.removeCallbacks(cycle);
            handler.postDelayed(cycle, millis);
        }
    }
}
