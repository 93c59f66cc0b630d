package com.zalsavo.faar.service.cache.privateapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavo.faar.json.CacheEntryMapper;
import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.json.ProtocolMapperFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The entries of one cache, kept in memory and, when the cache has a name, in the preferences
 * file of that name as JSON. Expired entries are dropped when read; beyond the maximum number of
 * entries the oldest go first.
 */
public final class CacheStore<V> {

    private final Map<String, CacheEntry> entries = new LinkedHashMap<String, CacheEntry>();
    private final SharedPreferences prefs;
    private final JsonMapper mapper;
    private final CacheEntryMapper<V> entryMapper;
    private int maxEntries = Integer.MAX_VALUE;
    /** minutes an entry stays at most; 0 means no limit */
    private int maxAge;

    CacheStore() {
        this.prefs = null;
        this.mapper = null;
        this.entryMapper = null;
    }

    CacheStore(Context context, String name, Class<V> valueType) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.mapper = ProtocolMapperFactory.create();
        this.entryMapper = new CacheEntryMapper<V>(valueType);
        mapper.addMapper(CacheEntry.class, entryMapper);
        for (Map.Entry<String, ?> stored : prefs.getAll().entrySet()) {
            try {
                entries.put(stored.getKey(), mapper.readValue(entryMapper, String.valueOf(stored.getValue())));
            } catch (Exception e) {
                prefs.edit().remove(stored.getKey()).apply();
            }
        }
    }

    public synchronized void setMaxEntries(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    public synchronized void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    /**
     * Stores a value for timeToLive milliseconds (0: until the maximum age, if any).
     */
    public synchronized void put(String key, V value, long timeToLive) {
        long now = System.currentTimeMillis();
        CacheEntry entry = new CacheEntry();
        entry.setValue(value);
        entry.setTime(now);
        long limit = maxAge > 0 ? maxAge * 60000L : 0;
        long ttl = timeToLive > 0 && (limit == 0 || timeToLive < limit) ? timeToLive : limit;
        entry.setExpires(ttl > 0 ? now + ttl : 0L);
        entries.remove(key);
        entries.put(key, entry);
        save(key, entry);
        Iterator<String> oldest = entries.keySet().iterator();
        while (entries.size() > maxEntries && oldest.hasNext()) {
            String gone = oldest.next();
            oldest.remove();
            save(gone, null);
        }
    }

    public synchronized Object get(String key) {
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        Long expires = entry.getExpires();
        if (expires != null && expires > 0 && expires < System.currentTimeMillis()) {
            entries.remove(key);
            save(key, null);
            return null;
        }
        return entry.getValue();
    }

    /** The values not expired, oldest first. */
    @SuppressWarnings("unchecked")
    public synchronized List<V> values() {
        List<V> values = new ArrayList<V>();
        for (String key : new ArrayList<String>(entries.keySet())) {
            Object value = get(key);
            if (value != null) {
                values.add((V) value);
            }
        }
        return values;
    }

    public synchronized void remove(String key) {
        entries.remove(key);
        save(key, null);
    }

    public synchronized void clear() {
        entries.clear();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    private void save(String key, CacheEntry entry) {
        if (prefs == null) {
            return;
        }
        if (entry == null) {
            prefs.edit().remove(key).apply();
            return;
        }
        try {
            prefs.edit().putString(key, mapper.writeValueAsString(entry)).apply();
        } catch (Exception e) {
            prefs.edit().remove(key).apply();
        }
    }
}
