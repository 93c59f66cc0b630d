package com.zalsavo.faar.service.place.event;

import android.content.Context;

import com.zalsavo.faar.protocol.PrivatePlaceEvent;

/**
 * The place events looked up by their id.
 */
public class PrivatePlaceEventIndex extends PrivatePlaceEventStore {

    public PrivatePlaceEventIndex(Context context) {
        super(context, "com.zalsavo.faar.cache.PrivatePlaceEventIndex");
    }

    public PrivatePlaceEvent get(long id) {
        return (PrivatePlaceEvent) getStore().get(String.valueOf(id));
    }
}
