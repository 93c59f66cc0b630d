package jp.pp.android.obfuscated.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** A small persistent string cache (SharedPreferences "pp_cache"). */
public class Cache {

    private final SharedPreferences prefs;

    public Cache(Context context) {
        prefs = context.getSharedPreferences("pp_cache", Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }
}
