package com.zalsavo.faar.service.place;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceOptions;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creates, changes and deletes the user's private places in the store, giving new places their
 * id, and tells the place listeners the places after each change.
 */
public abstract class BasePrivatePlaceService implements com.zalsavo.faar.service.location.geofence.GeofenceService, PlaceProcessor {

    protected final PrivatePlaceStore store;
    private final List<PrivatePlaceChangeListener> listeners = new CopyOnWriteArrayList<PrivatePlaceChangeListener>();
    private long lastId;

    public BasePrivatePlaceService(PrivatePlaceStore store, ServiceOptions options) {
        this.store = store;
    }

    @Override
    public void createPlace(PrivatePlace privatePlace, RestCallback<PrivatePlace> callback) {
        if (privatePlace.getId() == null) {
            privatePlace.setId(nextId());
        }
        store.save(privatePlace);
        placesChanged();
        if (callback != null) {
            callback.success(privatePlace);
        }
    }

    @Override
    public void updatePlace(PrivatePlace privatePlace, RestCallback<PrivatePlace> callback) {
        if (privatePlace.getId() == null || store.get(privatePlace.getId()) == null) {
            if (callback != null) {
                callback.failure(404, "No such place: " + privatePlace.getId());
            }
            return;
        }
        store.save(privatePlace);
        placesChanged();
        if (callback != null) {
            callback.success(privatePlace);
        }
    }

    @Override
    public void deletePlace(Long id, RestCallback<Long> callback) {
        if (id == null || store.get(id) == null) {
            if (callback != null) {
                callback.failure(404, "No such place: " + id);
            }
            return;
        }
        store.delete(id);
        placesChanged();
        if (callback != null) {
            callback.success(id);
        }
    }

    @Override
    public PrivatePlace getPlace(Long id) {
        return store.get(id);
    }

    @Override
    public Iterator<PrivatePlace> getPlaces() {
        return store.getAll().iterator();
    }

    public void addPlaceChangeListener(PrivatePlaceChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void addListener(PlaceChangeListener listener) {
        addPlaceChangeListener(listener);
    }

    @Override
    public void removeListener(PlaceChangeListener listener) {
        listeners.remove(listener);
    }

    private void placesChanged() {
        List<PrivatePlace> places = store.getAll();
        for (PrivatePlaceChangeListener listener : listeners) {
            listener.notifyPrivatePlaceChange(places);
        }
    }

    private synchronized long nextId() {
        long id = Math.max(System.currentTimeMillis(), lastId + 1);
        for (PrivatePlace place : store.getAll()) {
            if (place.getId() != null && place.getId() >= id) {
                id = place.getId() + 1;
            }
        }
        lastId = id;
        return id;
    }
}
