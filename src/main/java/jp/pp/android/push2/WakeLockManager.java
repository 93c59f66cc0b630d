package jp.pp.android.push2;

import android.content.Context;
import android.os.PowerManager;

import java.util.HashSet;
import java.util.Set;

public final class WakeLockManager {

	private static PowerManager.WakeLock wakeLock;
	private static Set<Object> heldObjects = new HashSet<Object>();

	/** Acquire a wake lock for object */
	public static synchronized void acquire(Context context, Object object) {
		if (context == null  ||  object == null) {
			return;
		}
		if (heldObjects.contains(object)) { // already have one for this object
			return;
		}
		heldObjects.add(object);

		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PP WakeLock");
		}

		wakeLock.acquire();
	}

	/** Release a wake lock held for object */
	public static synchronized void release(Object object) {
		if (object == null) {
			return;
		}
		if (wakeLock == null) {
			return;
		}
		if (!heldObjects.contains(object)) {
			return;
		}

		heldObjects.remove(object);
		wakeLock.release();

		// If there are no more instances in use, destroy.

		if (heldObjects.isEmpty()) {

			// In order to ensure this always happens, must force release if it's held.

			while (wakeLock.isHeld()) {
				wakeLock.release();
			}
			wakeLock = null;
		}
	}

}
