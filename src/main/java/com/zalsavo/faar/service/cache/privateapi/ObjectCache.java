package com.zalsavo.faar.service.cache.privateapi;

import android.content.Context;

/**
 * A persistent cache read by key as its value type.
 */
public class ObjectCache<V> extends PersistentCache<V> {

    public ObjectCache() {
    }

    public ObjectCache(Context context, String name, Class<V> valueType) {
        super(context, name, valueType);
    }

    @SuppressWarnings("unchecked")
    public V get(String key) {
        return (V) getStore().get(key);
    }
}
