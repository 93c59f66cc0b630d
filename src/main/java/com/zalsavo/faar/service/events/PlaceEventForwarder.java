package com.zalsavo.faar.service.events;

import com.zalsavo.faar.service.location.PlaceTransition;
import com.zalsavo.faar.service.location.cycle.LocationSource;
import com.zalsavo.faar.service.location.tracking.PlaceTracker;

/**
 * Hands place transitions to the location source.
 */
public class PlaceEventForwarder implements SensorListener {

    private final LocationSource source;

    public PlaceEventForwarder(LocationSource source, PlaceTracker tracker) {
        this.source = source;
    }

    @Override
    public void onPlaceTransition(PlaceTransition transition) {
        source.onPlaceTransition(transition);
    }
}
