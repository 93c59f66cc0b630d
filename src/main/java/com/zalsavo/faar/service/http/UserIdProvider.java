/*
 * Reads a user id from a cache entry keyed by the current user's id. When no user service is set,
 * the service has no user, or reading the user throws, the key falls back to "user-id/UNKNOWN".
 */
package com.zalsavo.faar.service.http;

import android.content.Context;

import com.zalsavo.faar.service.user.UserService;

import jp.pp.android.obfuscated.cache.Cache;

public final class UserIdProvider {

	private final Cache cache;
	/** nullable **/
	private UserService user;

	public UserIdProvider(final Context context) {
		this.cache = new Cache(context);
	}

	private final String currentUserId() {
		String s = "UNKNOWN";
		try {
			// For a user with id 42 the key becomes "user-id/42". Any exception from the user
			// service is swallowed and leaves "UNKNOWN".
			s = user != null && user.getUser() != null ? String.valueOf(user.getUser().getId()) : s;
		} catch (final Exception ignored) {
		}
		return s;
	}

	public final String getUserId() {
		return cache.get("user-id/" + currentUserId());
	}

	public final void setUser(final UserService user) {
		this.user = user;
	}
}
