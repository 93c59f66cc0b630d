package com.zalsavo.faar.service.place;

import com.zalsavo.faar.protocol.PrivatePlaceEvent;

import java.util.Comparator;

/**
 * Orders place events by time, the ones without a time first.
 */
public final class PrivatePlaceEventComparator implements Comparator<PrivatePlaceEvent> {

    @Override
    public int compare(PrivatePlaceEvent one, PrivatePlaceEvent two) {
        long first = one.getTime() == null ? Long.MIN_VALUE : one.getTime();
        long second = two.getTime() == null ? Long.MIN_VALUE : two.getTime();
        return first < second ? -1 : first == second ? 0 : 1;
    }
}
