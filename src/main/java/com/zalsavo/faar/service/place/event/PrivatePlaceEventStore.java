package com.zalsavo.faar.service.place.event;

import android.content.Context;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.service.cache.privateapi.PersistentCache;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The place events recorded on the device, keyed by event id; the events of places that no
 * longer exist are dropped.
 */
public class PrivatePlaceEventStore extends PersistentCache<PrivatePlaceEvent> {

    public PrivatePlaceEventStore(Context context) {
        this(context, "com.zalsavo.faar.cache.PrivatePlaceEvent");
    }

    PrivatePlaceEventStore(Context context, String name) {
        super(context, name, PrivatePlaceEvent.class);
    }

    public List<PrivatePlaceEvent> getAll() {
        return getStore().values();
    }

    public void save(PrivatePlaceEvent event) {
        getStore().put(String.valueOf(event.getId()), event, 0);
    }

    public void updatePlaces(List<PrivatePlace> places) {
        Set<Long> ids = new HashSet<Long>();
        for (PrivatePlace place : places) {
            ids.add(place.getId());
        }
        for (PrivatePlaceEvent event : getAll()) {
            if (!ids.contains(event.getPlaceId())) {
                getStore().remove(String.valueOf(event.getId()));
            }
        }
    }
}
