/*
 * Stand-in for the location engine's cycle resolver.
 */
package com.zalsavo.faar.service.location.cycle;

import com.zalsavo.faar.service.location.distance.CycleController;

public class CycleResolver {

    public CycleResolver(CycleController controller, SensorTracker tracker) {
    }
}
