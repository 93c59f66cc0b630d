/*
 * Keeps the platform updates requested while the pipeline runs and lets each cycle run.
 */
package com.zalsavo.faar.service.location.cycle;

import com.dorrizo.usercontext.place.monitor.PlaceFilterChain;
import com.zalsavo.faar.service.events.EventSource;
import com.zalsavo.faar.service.location.FixListener;
import com.zalsavo.faar.service.location.FixRecord;
import com.zalsavo.faar.service.location.LocationFixListener;
import com.zalsavo.faar.service.location.LocationServiceFactory;
import com.zalsavo.faar.service.location.Place;
import com.zalsavo.faar.service.location.PlaceTransition;
import com.zalsavo.faar.service.location.distance.CycleController;
import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.sensors.CurrentLocationProvider;
import com.zalsavo.faar.service.location.tracking.PlaceChangeHandler;
import com.zalsavo.faar.service.provider.ProviderRegistry;
import java.util.List;
import jp.pp.android.obfuscated.scheduling.TaskConfig;

public class LocationSource implements LocationFixListener, PlaceChangeHandler {

    private final CurrentLocationProvider provider;
    private volatile PlaceTransition lastTransition;

    public LocationSource(CycleResolver resolver, CurrentLocationProvider provider, LocationServiceFactory factory,
                          TaskConfig config, CycleController controller, EventSource events, ProviderRegistry places,
                          PlaceFilterChain filter) {
        this.provider = provider;
    }

    public void startUpdates(long intervalMillis) {
        provider.requestUpdates(intervalMillis);
    }

    public void stopUpdates() {
        provider.removeUpdates();
    }

    public void addFixListener(FixListener listener) {
        provider.addListener(listener);
    }

    public void onPlaceTransition(PlaceTransition transition) {
        lastTransition = transition;
    }

    @Override
    public boolean shouldRequestFix(FixRegistry registry, List<FixRecord> records) {
        return true;
    }

    @Override
    public boolean shouldRun(CycleContext context, List<Place> places) {
        return true;
    }
}
