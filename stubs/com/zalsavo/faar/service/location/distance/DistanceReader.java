/*
 * Stand-in for the location engine's distance reader.
 */
package com.zalsavo.faar.service.location.distance;

public class DistanceReader {

    public DistanceReader(DistanceCalculator calculator) {
    }
}
