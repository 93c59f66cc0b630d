package jp.pp.android.obfuscated.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept by key for the SDK (for example the user id sent as the user agent).
 */
public class Cache {

    private final SharedPreferences prefs;

    public Cache(Context context) {
        this.prefs = context.getSharedPreferences("com.gimbal.cache", Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
