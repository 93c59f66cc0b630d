/*
 * The location engine's decision of whether a cycle runs after the places changed.
 */
package com.zalsavo.faar.service.location.tracking;

import com.zalsavo.faar.service.location.Place;
import com.zalsavo.faar.service.location.cycle.CycleContext;
import java.util.List;

public interface PlaceChangeHandler {

    boolean shouldRun(CycleContext context, List<Place> places);
}
