package jp.pp.android.obfuscated.settings;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VibratePermission {

	/**
	 * Checks whether the app holds the VIBRATE permission.
	 */
	public static boolean hasVibratePermission(Context context) {
		// During an IPC call this also accepts the calling process's grant, not only this app's.
		String p = "android.permission.VIBRATE";
		int checked = 0;
		// Check my app permission FOR VIBRATE.
		checked = context.checkCallingOrSelfPermission(p);
		return (checked == PackageManager.PERMISSION_GRANTED);
	}

}
