package jp.syvomex.eq.util;

import android.os.StrictMode;

/** Lets the calling thread do network and disk work, as the app's screens and receivers do on the main thread. */
public class MyStrictMode {
	public static void off() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}
}
