package com.zalsavo.faar.service.place;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.RestCallback;

import java.util.Iterator;

/**
 * The user's private places: kept, changed and listened to.
 */
public interface PlaceProcessor {

    void createPlace(PrivatePlace privatePlace, RestCallback<PrivatePlace> callback);

    void updatePlace(PrivatePlace privatePlace, RestCallback<PrivatePlace> callback);

    void deletePlace(Long id, RestCallback<Long> callback);

    PrivatePlace getPlace(Long id);

    Iterator<PrivatePlace> getPlaces();

    void addListener(PlaceChangeListener listener);

    void removeListener(PlaceChangeListener listener);
}
