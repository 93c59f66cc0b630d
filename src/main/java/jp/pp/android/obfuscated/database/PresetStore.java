/*
 * Stores string key and value pairs in the user_preset table and reads them back. loadPresets,
 * removePreset and savePreset each wrap their work in a RetryTask run through runWithRetry. Each
 * takes the shared lockPreset monitor, opens a new PresetDatabaseHelper, runs one statement and
 * closes the helper in a finally block. Because all three lock the same object, no two of them
 * touch the database at once within the process.
 */
package jp.pp.android.obfuscated.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;

import jp.pp.android.obfuscated.sqlite.PresetDatabaseHelper;

/**
 * DB プリファレンス
 */
public final class PresetStore
{

    /**
     * Public so that other code can synchronize on the same monitor; access to user_preset that
     * skips it is not ordered against these methods.
     */
    public static Object lockPreset = new Object();
    /**
     * %s receives either an empty string or the WHERE ... IN clause built in loadPresets.
     */
    private static String SELECT_SQL = "SELECT _preset_key,_preset_value FROM user_preset %s";
    private static String DELETE_SQL = "DELETE FROM user_preset WHERE _preset_key = ? ";
    /**
     * INSERT OR REPLACE replaces the conflicting row when a uniqueness constraint covers
     * _preset_key, so savePreset then acts as an insert or an update.
     */
    private static String UPSERT_SQL = "INSERT OR REPLACE INTO user_preset(_preset_key,_preset_value) VALUES ( ?,?)";;

    /**
     * プリファレンスの取得
     * 
     * @param context
     * @param keyList
     * @return
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, String> loadPresets(final Context context, List<String> keyList)
    {
        // Returns null for a null context. Otherwise it returns a map that holds only keys with a
        // row; a requested key with no row is absent from the map.
        if (context == null)
        {
            return null;
        }

        // キーリスト設定
        String where = "";
        String[] args = null;
        // A null or empty key list leaves out the WHERE clause, so every preset is loaded. For
        // ["a", "b"] the loop builds "WHERE _preset_key IN (?,?)", with args {"a", "b"}.
        if (keyList != null && !keyList.isEmpty())
        {
            StringBuilder sb = new StringBuilder("WHERE _preset_key IN (");
            for (int i = 0; i < keyList.size(); i++)
            {
                sb.append(i == 0 ? "?" : ",?");
            }
            where = sb.append(")").toString();
            args = keyList.toArray(new String[keyList.size()]);
        }
        // A final copy is needed because args is reassigned above, and the anonymous class can
        // capture only final or effectively final locals.
        final String[] selectionArgs = args;

        final String queryString = String.format(SELECT_SQL, where);

        // The map that execute returns comes back through runWithRetry and is cast back to the map
        // type.
        return (HashMap<String, String>) new RetryTask()
        {
            @Override
            public final Object execute()
                throws Exception
            {
                synchronized (lockPreset)
                {
                    Cursor cursor = null;
                    HashMap<String, String> ret = null;
                    PresetDatabaseHelper dbHelper = null;
                    try
                    {
                        // A new helper is opened on every call and closed in finally, so no
                        // connection is kept between calls.
                        dbHelper = new PresetDatabaseHelper(context);
                        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

                        // 選択
                        cursor = readableDatabase.rawQuery(queryString, selectionArgs);

                        // プリファレンス取得
                        ret = new HashMap<String, String>();
                        // A key listed twice in keyList still matches its row only once, because
                        // IN tests membership.
                        if (cursor.moveToFirst())
                        {
                            do
                            {
                                String key =
                                    cursor.getString(cursor.getColumnIndex("_preset_key"));
                                String value =
                                    cursor.getString(cursor.getColumnIndex("_preset_value"));
                                ret.put(key, value);
                            }
                            while (cursor.moveToNext());
                        }
                        return ret;
                    }
                    finally
                    {
                        // クローズ処理
                        if (cursor != null)
                        {
                            cursor.close();
                        }

                        if (dbHelper != null)
                        {
                            dbHelper.close();
                        }
                    }
                }
            }
        }.runWithRetry();
    }

    /**
     * プリファレンス削除
     * 
     * @param context
     * @param key
     */
    @SuppressWarnings("unchecked")
    public static void removePreset(final Context context, final String key)
    {
        // Does nothing when context or key is null; deleting a key that has no row is not an
        // error.
        if (context == null)
        {
            return;
        }

        // キー存在チェック
        if (key == null)
        {
            return;
        }

        // 削除処理
        new RetryTask()
        {
            @Override
            public final Object execute()
                throws Exception
            {
                synchronized (lockPreset)
                {
                    PresetDatabaseHelper dbHelper = null;
                    try
                    {
                        dbHelper = new PresetDatabaseHelper(context);
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        String params[] = {key};
                        // 削除クエリ発行
                        writableDatabase.execSQL(DELETE_SQL, params);
                    }
                    finally
                    {
                        // データベースクローズ
                        if (dbHelper != null)
                        {
                            dbHelper.close();
                        }
                    }
                    // execute must return an Object, so it returns null, and removePreset ignores
                    // the result.
                    return null;
                }
            }
        }.runWithRetry();

    }

    /**
     * プリファレンス保存
     * 
     * @param context
     * @param key
     * @param value
     */
    @SuppressWarnings("unchecked")
    public static void savePreset(final Context context, final String key, final String value)
    {
        // Does nothing when context or key is null; value may be null and is bound as it is.
        if (context == null)
        {
            return;
        }

        // キー存在チェック
        if (key == null)
        {
            return;
        }

        // 追加/更新処理
        new RetryTask()
        {
            @Override
            public final Object execute()
                throws Exception
            {
                synchronized (lockPreset)
                {
                    PresetDatabaseHelper dbHelper = null;
                    try
                    {
                        dbHelper = new PresetDatabaseHelper(context);
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        // The order matches the placeholders in UPSERT_SQL: key first, then value.
                        String params[] = {key, value};
                        // 追加/更新クエリ発行
                        writableDatabase.execSQL(UPSERT_SQL, params);
                    }
                    finally
                    {
                        // データベースクローズ
                        if (dbHelper != null)
                        {
                            dbHelper.close();
                        }
                    }

                    return null;
                }
            }
        }.runWithRetry();

    }

}
