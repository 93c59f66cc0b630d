/*
 * Stand-in for the advertising-id client of Google Play services (not served by any registry): it
 * answers as a device without Play services does, by failing.
 */
package jp.syvomex.eq.tool;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdInfo {
	public static String getAdvertisingId(Context context) throws Exception {
		throw new IOException("Google Play services are not available on this device");
	}
}
