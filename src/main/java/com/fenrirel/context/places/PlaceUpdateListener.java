package com.fenrirel.context.places;

public interface PlaceUpdateListener {

    void placesChanged();
}
