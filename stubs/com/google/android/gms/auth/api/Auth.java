/* Stand-in for Play services' Auth entry point of Google Sign-In (sign-in service, see GoogleSignInApi). */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
	public static final Object GOOGLE_SIGN_IN_API = new Object();
	public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

	private Auth() {
	}
}
