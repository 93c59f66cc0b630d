package jp.pp.android.obfuscated.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's SharedPreferences facade. The forms without a file name use the SDK's own file
 * "service_preferences"; all values are strings except the location flag.
 */
public final class PrefsStore {

    static final String DEFAULT_FILE = "service_preferences";

    private PrefsStore() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return getString(context, DEFAULT_FILE, key);
    }

    public static void putString(Context context, String key, String value) {
        putString(context, DEFAULT_FILE, key, value);
    }

    public static String getValue(Context context, String key) {
        return getString(context, DEFAULT_FILE, key);
    }

    public static void putValue(Context context, String key, String value) {
        putString(context, DEFAULT_FILE, key, value);
    }

    public static void setValue(Context context, String key, String value) {
        putString(context, DEFAULT_FILE, key, value);
    }

    public static String getStoreValue(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static void setValue(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    public static String getPref(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static void setPref(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    public static void putValueInPrefs(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    public static boolean getBoolean(Context context, String file, String key) {
        return prefs(context, file).getBoolean(key, false);
    }

    public static HashMap<String, String> getAll(Context context, String file) {
        HashMap<String, String> all = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : prefs(context, file).getAll().entrySet()) {
            all.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return all;
    }
}
