/*
 * The kinds of wake lock the location engine holds (one: while a location cycle runs).
 */
package com.zalsavo.faar.service.location;

public enum WakeLockType {
    LOCATION
}
