/*
 * The location engine's wake locker: lets the cycle handler run its cycles under a wake lock once registered.
 */
package com.zalsavo.faar.service;

import android.content.Context;
import com.zalsavo.faar.service.location.LocationHandler;
import com.zalsavo.faar.service.location.WakeLockType;

public class WakeLocker {

    private final LocationHandler handler;
    private final WakeLockType type;

    public WakeLocker(LocationHandler handler, WakeLockType type) {
        this.handler = handler;
        this.type = type;
    }

    public void register(Context context) {
        handler.setWakeLocked(type == WakeLockType.LOCATION);
    }
}
