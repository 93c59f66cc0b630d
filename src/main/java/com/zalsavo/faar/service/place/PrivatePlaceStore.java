package com.zalsavo.faar.service.place;

import android.content.Context;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.cache.privateapi.PersistentCache;

import java.util.List;

/**
 * The user's private places by id, kept on the device.
 */
public class PrivatePlaceStore extends PersistentCache<PrivatePlace> implements com.dorrizo.usercontext.api.store.ContextStore {

    public PrivatePlaceStore(Context context) {
        super(context, "com.zalsavo.faar.cache.PrivatePlace", PrivatePlace.class);
    }

    public PrivatePlace get(Long id) {
        return id == null ? null : (PrivatePlace) getStore().get(String.valueOf(id));
    }

    public List<PrivatePlace> getAll() {
        return getStore().values();
    }

    public void save(PrivatePlace place) {
        getStore().put(String.valueOf(place.getId()), place, 0);
    }

    public void delete(Long id) {
        getStore().remove(String.valueOf(id));
    }
}
