package com.zalsavo.faar.service.location;

import com.zalsavo.faar.service.location.cycle.CycleContext;

import java.util.List;

/**
 * A party told when a location cycle starts and ends, and asked whether it should run.
 */
public interface LocationListener extends LocationFixListener {

    void onCycleStart(CycleContext context);

    boolean shouldRun(CycleContext context, List<Place> eligible);

    void onCycleEnd(CycleContext context);
}
