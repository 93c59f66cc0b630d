/*
 * Reads CacheEntry objects reflectively, except that the "value" key is decoded into the class
 * given at construction. Every other key gets the default ReflectiveJsonMapper handling.
 */
package com.zalsavo.faar.json;

import com.zalsavo.faar.service.cache.privateapi.CacheEntry;

import java.lang.reflect.Method;

import org.json.JSONException;

public class CacheEntryMapper<V> extends ReflectiveJsonMapper<CacheEntry>
{
    private Class<V> valueType;

    public CacheEntryMapper(Class<V> valueType)
    {
        super(CacheEntry.class);
        this.valueType = valueType;
    }

    @Override
    protected void readObjectField(String key, Object value, Method setter, CacheEntry entry)
            throws JSONException, JsonReadException
    {
        if (key.equals("value"))
        {
            try
            {
                setter.invoke(entry, new Object[]
                {
                        this.jsonMapper.read(this.valueType, value)
                });
                return;
            } catch (Exception exception)
            {
                // Any failure, whether from read or from the reflective setter call, is printed
                // and then wrapped in JsonReadException.
                exception.printStackTrace();
                throw new JsonReadException(exception);
            }
        }
        super.readObjectField(key, value, setter, entry);
    }
}
