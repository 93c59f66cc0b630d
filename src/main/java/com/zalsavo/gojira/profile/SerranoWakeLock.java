package com.zalsavo.gojira.profile;

import android.content.Context;
import android.os.PowerManager;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/**
 * Wraps a reference-counted partial wake lock
 *
 */
public class SerranoWakeLock {

    /**
     * Static, so the first constructor call creates the lock shared by every instance. acquire and
     * release on any instance act on that one lock.
     */
    private static PowerManager.WakeLock wakeLock;
    public static final TaggedLogger privateLogger = LoggerFactory.getLogger(SerranoWakeLock.class.getName());

    /**
     * Takes the context of the phone and creates the wake lock.
     * 
     * @param context phone context
     */
    public SerranoWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        synchronized (SerranoWakeLock.class) {
            if (wakeLock == null) {
                // A partial wake lock keeps the CPU running while the screen may turn off.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "ServiceStarter-WakeLocker");
                // Each acquire needs a matching release; the lock is held until the count returns to zero.
                // Releasing more often than acquiring throws.
                wakeLock.setReferenceCounted(true);
            }
        }
    }

    /**
     * Acquires the wake lock.
     */
    public void acquire() {
        wakeLock.acquire();
        privateLogger.info( "Acquired wakelock");
    }

    /**
     * Releases the wake lock.
     */
    public void release() {
        wakeLock.release();
        privateLogger.info( "Released wakelock");
    }

}
