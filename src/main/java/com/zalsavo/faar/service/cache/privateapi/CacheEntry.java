package com.zalsavo.faar.service.cache.privateapi;

/**
 * One cached value with the time it was stored and the time it expires (0: never).
 */
public class CacheEntry {

    private Object value;
    private Long time;
    private Long expires;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getExpires() {
        return expires;
    }

    public void setExpires(Long expires) {
        this.expires = expires;
    }
}
