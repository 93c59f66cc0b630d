/*
 * Keeps content cache entries keyed by string and bounds the underlying store to 45 entries and a
 * maximum age of 5. store lets each entry carry its own time to live.
 */
package com.zalsavo.faar.service.content;

import android.content.Context;

import com.zalsavo.faar.service.cache.privateapi.ObjectCache;

public final class ContentCache extends ObjectCache<ContentCacheEntry> {
    /**
     * Create a new ContentCache object.
     */
    public ContentCache() {
        // Both constructors apply the same limits; this one relies on the superclass default
        // constructor.
        this.getStore().setMaxEntries(45);
        this.getStore().setMaxAge(5);
    }

    /**
     * Create a new ContentCache object.
     * @param context context.
     */
    public ContentCache(final Context context) {
        // Gives ObjectCache the context, a store name and the entry class.
        super(context, "com.zalsavo.faar.cache.ContentDescriptor", ContentCacheEntry.class);
        this.getStore().setMaxEntries(45);
        this.getStore().setMaxAge(5);
    }

    @Override
    public final ContentCacheEntry get(final String key) {
        return super.get(key);
    }

    /**
     * The timeToLive goes straight to the store for this one entry; ContentManager passes a
     * descriptor's expiry, or 0 when it has none.
     */
    public final void store(final String key, final ContentCacheEntry value, final long timeToLive) {
        getStore().put(key, value, timeToLive);
    }
}
