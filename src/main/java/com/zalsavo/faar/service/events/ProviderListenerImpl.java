package com.zalsavo.faar.service.events;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.location.Place;
import com.zalsavo.faar.service.location.cycle.LocationSource;
import com.zalsavo.faar.service.location.tracking.PlaceTracker;
import com.zalsavo.faar.service.provider.ProviderListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the place tracker of changed private places, so the next cycle runs at once.
 */
public class ProviderListenerImpl implements ProviderListener {

    private final PlaceTracker tracker;

    public ProviderListenerImpl(LocationSource source, PlaceTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void placesChanged(List<Place> places) {
        List<PrivatePlace> privatePlaces = new ArrayList<PrivatePlace>();
        for (Place place : places) {
            if (place.getPlace() instanceof PrivatePlace) {
                privatePlaces.add((PrivatePlace) place.getPlace());
            }
        }
        tracker.notifyPrivatePlaceChange(privatePlaces);
    }
}
