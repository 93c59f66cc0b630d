/*
 * A step of the location engine that LocationBuilder wires in; it takes its parts at construction
 * and does no work of its own in this engine.
 */
package com.zalsavo.faar.service.location.distance;

public class DistanceReader {

    public DistanceReader(DistanceCalculator calculator) {
    }
}
