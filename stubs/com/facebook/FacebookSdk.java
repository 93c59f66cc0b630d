/*
 * Stand-in for the Facebook SDK's FacebookSdk (a sign-in service; the served facebook-common AAR
 * needs androidx.fragment, which is not served): initialising it does nothing.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
	}
}
