/*
 * Stand-in for the Facebook SDK's LoginManager (sign-in service, see com.facebook.FacebookSdk).
 * logInWithReadPermissions asks for the login screen (action LOGIN, request 64206); whatever
 * answers it returns RESULT_OK with the extras "access_token" and "user_id". With nothing to
 * answer, the registered callback gets onError. The service's side: userOf gives the user behind
 * a token that the login screen issued (the replacement server asks it, as the service would be).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginManager {
	public static final String LOGIN = "com.facebook.LOGIN";
	public static final int REQUEST_CODE = 64206;

	private static final LoginManager INSTANCE = new LoginManager();
	/** token → user id of each login the screen answered */
	private static final Map<String, String> USERS = new ConcurrentHashMap<>();
	private Callbacks callbacks;

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	/** The user id behind an issued token, or null. */
	public static String userOf(String token) {
		return token == null ? null : USERS.get(token);
	}

	public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
		callbacks = (Callbacks) manager;
		callbacks.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (RuntimeException e) {
			if (callbacks != null && callbacks.callback != null) {
				callbacks.callback.onError(new FacebookException("no login screen: " + e));
			}
		}
	}

	public static class Callbacks implements CallbackManager {
		FacebookCallback<LoginResult> callback;

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode != REQUEST_CODE || callback == null) {
				return false;
			}
			String token = data == null ? null : data.getStringExtra("access_token");
			if (resultCode == Activity.RESULT_OK && token != null) {
				String user = data.getStringExtra("user_id");
				if (user != null) {
					USERS.put(token, user);
				}
				callback.onSuccess(new LoginResult(new AccessToken(token, user)));
			} else if (resultCode == Activity.RESULT_CANCELED) {
				callback.onCancel();
			} else {
				callback.onError(new FacebookException("login failed"));
			}
			return true;
		}
	}
}
