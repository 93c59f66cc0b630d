package jp.syvomex.eq.util;

import android.util.Base64;

/** Base64 with android.util.Base64's flags. */
public class MyBase64 {
	public static String encodeToString(byte[] data, int flags) {
		return Base64.encodeToString(data, flags);
	}
}
