/*
 * Stand-in for the location engine's distance recorder.
 */
package com.zalsavo.faar.service.location.distance;

public class DistanceRecorder {

    public DistanceRecorder(DistanceCalculator calculator) {
    }
}
