package com.fenrirel.context.places;

public interface PlaceEventListener {

    void placeStateChanged(Place place, PlaceState placeState);
}
