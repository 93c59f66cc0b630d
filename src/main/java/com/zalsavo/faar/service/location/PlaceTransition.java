package com.zalsavo.faar.service.location;

import com.zalsavo.faar.protocol.PlaceEventType;
import com.zalsavo.faar.protocol.PrivatePlace;

/**
 * The device arriving at (AT) or leaving (LEFT) a private place at a time.
 */
public class PlaceTransition {

    private final PrivatePlace place;
    private final Long time;
    private final PlaceEventType type;

    public PlaceTransition(PrivatePlace place, Long time, PlaceEventType type) {
        this.place = place;
        this.time = time;
        this.type = type;
    }

    public PrivatePlace getPlace() {
        return place;
    }

    public Long getTime() {
        return time;
    }

    public PlaceEventType getType() {
        return type;
    }
}
