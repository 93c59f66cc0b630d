/*
 * Stand-in for Play services' GoogleAuthUtil (sign-in service, see
 * com.google.android.gms.auth.api.signin.GoogleSignInApi): issues an OAuth2 access token for an
 * account that has signed in; it refuses an account without a name.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {
	private GoogleAuthUtil() {
	}

	public static String getToken(Context context, Account account, String scope) throws IOException {
		if (account == null || account.name == null) {
			throw new IOException("no account");
		}
		return "ya29." + UUID.randomUUID().toString().replace("-", "");
	}
}
