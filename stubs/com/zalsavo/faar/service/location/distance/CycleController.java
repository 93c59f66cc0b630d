/*
 * Stand-in for the location engine's cycle controller.
 */
package com.zalsavo.faar.service.location.distance;

public class CycleController {

    public CycleController(DistanceRecorder recorder, DistanceReader reader) {
    }
}
