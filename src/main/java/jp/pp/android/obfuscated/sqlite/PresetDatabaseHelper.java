package jp.pp.android.obfuscated.sqlite;

import android.content.Context;

import jp.pp.android.obfuscated.database.SdkDbHelper;

/** The preset database: user_preset (key, value); opened and closed per call by PresetStore. */
public final class PresetDatabaseHelper extends SdkDbHelper {

    public PresetDatabaseHelper(Context context) {
        super(context, "preset.ppdb", 1,
                table("user_preset", "_preset_key text primary key, _preset_value text"));
    }
}
