/*
 * Holds the location engine's wake lock: one partial wake lock held while a location cycle runs.
 */
package com.zalsavo.faar.service;

import android.content.Context;
import android.os.PowerManager;
import jp.pp.android.obfuscated.scheduling.TaskConfig;

public class WakeLockRegistry {

    private final PowerManager.WakeLock lock;

    public WakeLockRegistry(Context context, TaskConfig config) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "usercontext:location");
        lock.setReferenceCounted(false);
    }

    public void acquire(long timeoutMillis) {
        lock.acquire(timeoutMillis);
    }

    public void release() {
        if (lock.isHeld()) {
            lock.release();
        }
    }
}
