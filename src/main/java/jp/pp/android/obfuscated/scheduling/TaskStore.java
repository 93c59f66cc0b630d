package jp.pp.android.obfuscated.scheduling;

import android.content.SharedPreferences;

/**
 * The persisted state of the scheduled tasks (failure counts, last runs, run-now flags).
 */
public class TaskStore {

	private final SharedPreferences prefs;

	public TaskStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public final void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public final int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public final void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public final long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public final boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public final void remove(String key) {
		prefs.edit().remove(key).apply();
	}

	public final void clear() {
		prefs.edit().clear().apply();
	}
}
