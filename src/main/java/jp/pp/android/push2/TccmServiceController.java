/*
 * Keeps TCCMService running according to a persisted enable flag and a hold. enableService starts
 * it with a wake lock, and so does the constructor when the saved service.start preference is 1.
 * disableService stops it only when no hold is active, and releaseHold then performs a stop that
 * was deferred while the service was disabled. Every state change shares the static instanceLock.
 */
package jp.pp.android.push2;

import android.content.Context;

import jp.pp.android.obfuscated.settings.PrefsStore;

public final class TccmServiceController {

	private static TccmServiceController instance;
	private static Object instanceLock = new Object();
	private Context context;
	private boolean serviceStarted = false;
	private boolean holdActive = false;

	public static TccmServiceController getInstance(Context context) {
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new TccmServiceController(context);
			} else {
				instance.context = context;
			}
			return instance;
		}
	}

	private TccmServiceController(Context context) {
		this.context = context;

		this.serviceStarted = "1".equals(PrefsStore.getPref(context, "service.controller.prf", "service.start"));
		if (serviceStarted) {
			TCCMService.startWithWakeLock(context);
		}
	}

	public final void enableService() {
		synchronized (instanceLock) {
			serviceStarted = true;
			PrefsStore.setPref(context, "service.controller.prf", "service.start", "1");

			TCCMService.startWithWakeLock(context);
		}
	}

	public final void disableService() {
		synchronized (instanceLock) {
			serviceStarted = false;
			PrefsStore.setPref(context, "service.controller.prf", "service.start", "0");

			// While a hold is active, disabling only clears the flag; releaseHold completes the
			// stop.
			if (!holdActive) {
				TCCMService.stopTccmService(context);
			}
		}
	}

	public final void acquireHold() {
		synchronized (instanceLock) {
			holdActive = true;
		}
	}

	public final void releaseHold() {
		synchronized (instanceLock) {
			holdActive = false;

			if (!serviceStarted) {
				TCCMService.stopTccmService(context);
			}
		}
	}
}
