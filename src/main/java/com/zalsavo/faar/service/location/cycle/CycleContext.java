/*
 * Holds the time the current location cycle started.
 */
package com.zalsavo.faar.service.location.cycle;

public class CycleContext {

    private final long startTime = System.currentTimeMillis();

    public long getStartTime() {
        return startTime;
    }
}
