package com.zalsavo.faar.protocol;

/**
 * An arrival at (AT) or departure from (LEFT) a private place.
 */
public class PrivatePlaceEvent {

    private Long id;
    private Long placeId;
    private Long time;
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
