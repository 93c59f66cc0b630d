/*
 * The location engine's sensor pipeline: the fixes come from the platform LocationManager as they are (GPS and network providers), are
 * recorded and handed to the parties added to it.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.fenrirel.context.util.RateCalculator;
import com.zalsavo.faar.service.location.FixListener;
import com.zalsavo.faar.service.location.LocationFix;
import com.zalsavo.faar.service.location.cycle.SensorTracker;
import com.zalsavo.faar.service.location.cycle.WifiScanner;
import com.zalsavo.faar.service.location.distance.DistanceCalculator;
import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import jp.pp.android.obfuscated.scheduling.TaskConfig;

public class SensorPipeline {

    private final ConnectivityProvider connectivity;
    private final RateCalculator rates;
    private final FixRegistry registry;
    private final List<FixListener> listeners = new CopyOnWriteArrayList<FixListener>();
    private volatile LocationFix lastFix;
    private boolean requesting;
    private final android.location.LocationListener platformListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new LocationFix(location.getProvider(), location.getLatitude(), location.getLongitude(),
                    location.getAccuracy(), location.getTime()));
        }
    };

    public SensorPipeline(ConnectivityProvider connectivity, DistanceCalculator distances, SensorTracker tracker,
                          TaskConfig config, List<WifiScanner> scanners, RateCalculator rates, ErrorLoggerFactory log,
                          FixRegistry registry) {
        this.connectivity = connectivity;
        this.rates = rates;
        this.registry = registry;
    }

    public void addListener(FixListener listener) {
        listeners.add(listener);
    }

    public LocationFix getLastFix() {
        return lastFix;
    }

    public synchronized void requestUpdates(long intervalMillis) {
        if (requesting) {
            return;
        }
        LocationManager manager = manager();
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, intervalMillis, 0f, platformListener, Looper.getMainLooper());
                    requesting = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider
            }
        }
    }

    public synchronized void removeUpdates() {
        requesting = false;
        manager().removeUpdates(platformListener);
    }

    void deliver(LocationFix fix) {
        lastFix = fix;
        rates.addUsage(1);
        registry.record(fix);
        for (FixListener listener : listeners) {
            listener.notifyFix(fix);
        }
    }

    private LocationManager manager() {
        return (LocationManager) connectivity.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
