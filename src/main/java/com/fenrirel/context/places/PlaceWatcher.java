package com.fenrirel.context.places;

import java.util.Iterator;

/**
 * The user's places: kept, watched for arrivals and departures, and the power the watching uses.
 */
public interface PlaceWatcher {

    void addPlaceEventListener(PlaceEventListener listener);

    void removePlaceEventListener(PlaceEventListener listener);

    void addPlaceUpdateListener(PlaceUpdateListener listener);

    void removePlaceUpdateListener(PlaceUpdateListener listener);

    String createPlace(Place place);

    String updatePlace(Place place);

    void deletePlace(String placeId);

    Place getPlace(String placeId);

    PlaceState getPlaceState(String placeId);

    Iterator<Place> getPlaces();

    boolean isLocationWatching();

    void startLocationWatching();

    void stopLocationWatching();

    void setExtremeLowPowerMode();

    void setNormalPowerMode();
}
