/*
 * Stand-in for the location engine's wake lock kinds.
 */
package com.zalsavo.faar.service.location;

public enum WakeLockType {
    LOCATION
}
