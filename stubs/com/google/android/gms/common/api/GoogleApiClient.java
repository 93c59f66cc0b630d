/*
 * Stand-in for Play services' GoogleApiClient (Google Sign-In is a sign-in service, and
 * play-services-auth is not served): a client that is connected or not; the sign-in goes through GoogleSignInApi.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
	private boolean connected;

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder addApi(Object api, Object options) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
