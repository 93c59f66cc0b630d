/*
 * Stand-in for the GCM client library's GCMRegistrar (push registration, a host service that
 * can't be had here). It acts as a device with the push service: register() issues a
 * registration id, keeps it, and hands it to the app in the REGISTRATION broadcast that the
 * service would send.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String PREFS = "com.google.android.gcm";
	private static final String REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device here has the push service. */
	public static void checkDevice(Context context) {
	}

	/** The registration id, or "" when the app is not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		String regId = "APA91" + UUID.randomUUID().toString().replace("-", "");
		prefs(context).edit().putString(REG_ID, regId).commit();
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("registration_id", regId);
		context.sendBroadcast(intent);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
