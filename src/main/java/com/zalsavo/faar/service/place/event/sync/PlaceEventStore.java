package com.zalsavo.faar.service.place.event.sync;

import android.content.Context;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.service.cache.privateapi.PersistentCache;

import java.util.List;

/**
 * The organization place events not yet sent to the server.
 */
public class PlaceEventStore extends PersistentCache<OrganizationPlaceEvent> {

    public PlaceEventStore(Context context) {
        super(context, "com.zalsavo.faar.cache.OrganizationPlaceEvent", OrganizationPlaceEvent.class);
    }

    public List<OrganizationPlaceEvent> getEvents() {
        return getStore().values();
    }

    public void save(OrganizationPlaceEvent event) {
        getStore().put(event.getPlaceId() + "/" + event.getTime() + "/" + event.getType(), event, 0);
    }

    void remove(OrganizationPlaceEvent event) {
        getStore().remove(event.getPlaceId() + "/" + event.getTime() + "/" + event.getType());
    }
}
