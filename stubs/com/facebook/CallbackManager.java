/*
 * Stand-in for the Facebook SDK's CallbackManager (a sign-in/share service that can't be had here):
 * the player creates one and hands activity results to it; with no Facebook app nothing is waiting,
 * so it handles none.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
