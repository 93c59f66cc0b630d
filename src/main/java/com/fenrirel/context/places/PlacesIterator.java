package com.fenrirel.context.places;

import com.fenrirel.context.util.TypeConverter;
import com.zalsavo.faar.protocol.PrivatePlace;

import java.util.Iterator;

/**
 * The private places as MySphere places.
 */
public class PlacesIterator implements Iterator<Place> {

    private final Iterator<PrivatePlace> places;

    public PlacesIterator(Iterator<PrivatePlace> places) {
        this.places = places;
    }

    @Override
    public boolean hasNext() {
        return places.hasNext();
    }

    @Override
    public Place next() {
        return TypeConverter.convertContextPlaceToMySpherePlace(places.next());
    }
}
