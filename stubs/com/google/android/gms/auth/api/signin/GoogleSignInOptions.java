/* Stand-in for Google Sign-In's options (sign-in service, see GoogleSignInApi); they change nothing. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

	public static class Builder {
		public Builder(GoogleSignInOptions options) {
		}

		public Builder requestIdToken(String clientId) {
			return this;
		}

		public Builder requestServerAuthCode(String clientId) {
			return this;
		}

		public Builder requestEmail() {
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions();
		}
	}
}
