package com.zalsavo.faar.service.location.control;

/**
 * Turns place monitoring on and off.
 */
public interface GeofenceProcessor {

    boolean isRunnable();

    void setRunnable(boolean runnable);
}
