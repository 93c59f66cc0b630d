package jp.syvomex.eq.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's preferences: the SDK's MyPreferenceManager over the default SharedPreferences, open to
 * the app's callers. Type codes 1 boolean, 2 float, 3 int, 4 long, 5 String; an absent key reads
 * false, -1f, -1, -1L or null.
 */
public class MyPreferenceManager extends jp.syvomex.androidsdk.MyPreferenceManager {

	public Object get(String key, Context context, int type) {
		return getPreference(key, context, type);
	}

	public void set(String key, Object value, Context context, int type) {
		setPreference(key, value, context, type);
	}

	public void delete(String key, Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
	}
}
