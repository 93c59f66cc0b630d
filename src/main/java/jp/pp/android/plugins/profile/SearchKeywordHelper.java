/*
 * Keeps one SQLiteOpenHelper per relative path under the app files dir, so each database file is
 * opened through a single shared helper. No schema is defined: onCreate and onUpgrade only log, so
 * a database file is used with whatever tables it already has. closeAll closes every helper and
 * empties the cache, and later getDbHelper calls create new helpers.
 */
package jp.pp.android.plugins.profile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import jp.pp.android.tccm.logging.Log;

/**
 * サーチキーワードDbHelper.<br>
 * <p>
 * パスごとにヘルパーを保持する
 */
public final class SearchKeywordHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    /**
     * Keyed by the path string exactly as given, so two spellings of one file get separate
     * helpers.
     */
    private static HashMap<String, SearchKeywordHelper> helpers =
            new HashMap<String, SearchKeywordHelper>();

    private SearchKeywordHelper(final Context context, final String searchKeywordVersionPath) {
        super(
                context,
                context.getFilesDir() + searchKeywordVersionPath,
                null, // factory
                DATABASE_VERSION);

        Log.d("SearchKeywordHelper#SearchKeywordHelper searchKeywordVersionPath:"
                + context.getFilesDir() + searchKeywordVersionPath);
        Log.d("SearchKeywordHelper#SearchKeywordHelper file is existed:"
                + new File(context.getFilesDir() + searchKeywordVersionPath).exists());
    }

    public static synchronized SearchKeywordHelper getDbHelper(final Context context,
            final String searchKeywordVersionPath) {

        Log.d("SearchKeywordHelper#getDbHelper searchKeywordVersionPath:" + searchKeywordVersionPath);

        SearchKeywordHelper helper = helpers.get(searchKeywordVersionPath);
        if (helper == null) {
            helper = new SearchKeywordHelper(context, searchKeywordVersionPath);
            helpers.put(searchKeywordVersionPath, helper);
        }
        return helper;
    }

    public static synchronized void closeAll() {
        Set<String> keys = new HashSet<String>();
        // Keys are copied first so that entries can be removed inside the loop without a
        // ConcurrentModificationException.
        keys.addAll(helpers.keySet());
        for (String s : keys) {
            SearchKeywordHelper helper = helpers.get(s);
            if (helper != null) {
                helper.close();
                helpers.remove(s);
            }
        }
    }

    // クラス継承

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // A newly created file gets no tables here.
        Log.d("SearchKeywordHelper#SearchKeywordHelper onCreate:" + db);

        Log.d("db version:" + db.getVersion());
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Log.d("SearchKeywordHelper#SearchKeywordHelper onUpgrade db:" + db
                + " oldVersion:" + oldVersion
                + " newVersion:" + newVersion);
    }
}
