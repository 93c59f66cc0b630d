/*
 * Stand-in for Google Sign-In (a sign-in service; play-services-auth is not served). The sign-in
 * intent asks for the account chooser (action SIGN_IN); whatever answers it returns the chosen
 * account as the extras "id", "email", "displayName", "photoUrl" and "idToken". No answer, or no
 * "id", is a failed sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
	public static final String SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

	public Intent getSignInIntent(GoogleApiClient client) {
		return new Intent(SIGN_IN);
	}

	public void signOut(GoogleApiClient client) {
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		if (data == null || data.getStringExtra("id") == null) {
			return new GoogleSignInResult(null);
		}
		String photo = data.getStringExtra("photoUrl");
		return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
				data.getStringExtra("displayName"), data.getStringExtra("email"),
				photo == null ? null : Uri.parse(photo), data.getStringExtra("idToken")));
	}
}
