package com.zalsavo.faar.service.cache.privateapi;

import android.content.Context;

/**
 * A cache whose entries outlive the process (kept in the preferences file of its name).
 */
public class PersistentCache<V> {

    private final CacheStore<V> store;

    public PersistentCache() {
        this.store = new CacheStore<V>();
    }

    public PersistentCache(Context context, String name, Class<V> valueType) {
        this.store = new CacheStore<V>(context, name, valueType);
    }

    public final CacheStore<V> getStore() {
        return store;
    }

    public void clear() {
        store.clear();
    }
}
