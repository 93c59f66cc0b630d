/*
 * Stores plugin settings as strings in the private SharedPreferences file plugin_preferences,
 * where a value may be a comma-separated list. Writes commit synchronously and return commit's
 * result. Empty arguments are rejected with null or false before storage is touched, except that
 * removeFromPreference checks only the value.
 */
package jp.pp.android.obfuscated.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PluginPreferences {
    public static String getPreference(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        SharedPreferences preferences = context.getSharedPreferences("plugin_preferences", Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    public static boolean putPreference(Context context, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }

        SharedPreferences preferences = context.getSharedPreferences("plugin_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean removePreference(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        SharedPreferences preferences = context.getSharedPreferences("plugin_preferences", Context.MODE_PRIVATE);
        return preferences.edit().remove(key).commit();
    }

    public static boolean removeFromPreference(Context context, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        SharedPreferences preferences = context.getSharedPreferences("plugin_preferences", Context.MODE_PRIVATE);
        String storedValue = preferences.getString(key, null);

        // When nothing is stored, the value counts as already removed and the method returns true
        // without a write.
        if (TextUtils.isEmpty(storedValue)) {
            return true;
        } else if (storedValue.equals(value)) {
            // An exact match removes the whole key; for example, stored a with value a.
            return preferences.edit().remove(key).commit();
        } else {
            // カンマ区切りの値から該当する要素を取り除く
            List<String> elements = new ArrayList<String>(Arrays.asList(TextUtils.split(storedValue, ",")));
            // Only the first equal element goes: a,b,c minus b gives a,c, and a,a minus a gives a.
            // If no element matches, the unchanged string is still written back.
            if (elements.remove(value)) {
                storedValue = TextUtils.join(",", elements);
            }

            return preferences.edit().putString(key, storedValue).commit();
        }
    }
}
