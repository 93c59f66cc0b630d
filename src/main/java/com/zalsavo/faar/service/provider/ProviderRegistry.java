package com.zalsavo.faar.service.provider;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.location.Place;
import com.zalsavo.faar.service.organization.PlaceListener;
import com.zalsavo.faar.service.place.PrivatePlaceChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The places the location pipeline monitors, as their providers (the private place service and
 * the organization place fetcher) last gave them.
 */
public class ProviderRegistry implements com.zalsavo.faar.service.tracking.TrackingService, com.zalsavo.faar.service.state.Refresher, PrivatePlaceChangeListener, PlaceListener {

    private final List<ProviderListener> listeners = new CopyOnWriteArrayList<ProviderListener>();
    private volatile List<PrivatePlace> privatePlaces = new ArrayList<PrivatePlace>();
    private volatile List<OrganizationPlace> organizationPlaces = new ArrayList<OrganizationPlace>();

    public void addListener(ProviderListener listener) {
        listeners.add(listener);
    }

    @Override
    public void notifyPrivatePlaceChange(List<PrivatePlace> places) {
        privatePlaces = new ArrayList<PrivatePlace>(places);
        changed();
    }

    @Override
    public void onPlacesFetched(List<OrganizationPlace> places) {
        organizationPlaces = new ArrayList<OrganizationPlace>(places);
        changed();
    }

    public List<Place> getPlaces() {
        List<Place> places = new ArrayList<Place>();
        for (PrivatePlace place : privatePlaces) {
            places.add(new Place(place));
        }
        for (OrganizationPlace place : organizationPlaces) {
            places.add(new Place(place));
        }
        return places;
    }

    /** Tells the listeners the places again. */
    @Override
    public void refresh() {
        changed();
    }

    private void changed() {
        List<Place> places = getPlaces();
        for (ProviderListener listener : listeners) {
            listener.placesChanged(places);
        }
    }
}
