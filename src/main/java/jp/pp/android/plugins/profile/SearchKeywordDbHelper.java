/*
 * Opens the search keyword database under the app files dir through one shared helper instance and
 * creates its two tables. The count table holds a path, a keyword and a count defaulting to 1; the
 * month table holds only a path and a keyword. getInstance builds the instance on first call, and
 * closeInstance closes and clears it so that the next call opens a new one.
 */
package jp.pp.android.plugins.profile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * サーチキーワードDbHelper.<br>
 * <p>
 * 履歴・月次ログのテーブルを作成
 */
public final class SearchKeywordDbHelper extends SQLiteOpenHelper {

    /**
     * A database older than version 2 gets the month table from onUpgrade.
     */
    private static final int DATABASE_VERSION = 2;

    private static SearchKeywordDbHelper instance = null;

    private SearchKeywordDbHelper(final Context context) {
        super(
                context,
                context.getFilesDir() + "/ppsdk/db/search_keyword_count.ppdb",
                null,
                DATABASE_VERSION);
        // Makes sure the parent dir exists before the database is first opened; a plain file at
        // that path is deleted and replaced by a dir.
        File file = new File(context.getFilesDir() + "/ppsdk/db/search_keyword_count.ppdb").getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        } else if (file.isFile()) {
            file.delete();
            file.mkdirs();
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance; contexts passed after the
     * first call are ignored.
     */
    public static synchronized SearchKeywordDbHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new SearchKeywordDbHelper(context);
        }
        return instance;
    }

    public static synchronized void closeInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    // クラス継承

    @Override
    public void onCreate(final SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table ");
        builder.append(SearchKeywordDbHelper.TABLES_NAME_PREF);
        builder.append("count");
        builder.append(" ( ");
        builder.append("_p_path text not null, ");
        builder.append("_keyword text not null, ");
        builder.append("_count integer default 1 ")
            .append(" ); ");
        db.execSQL(builder.toString());

        builder = new StringBuilder();

        builder.append("create table ");
        builder.append(SearchKeywordDbHelper.TABLES_NAME_PREF);
        builder.append(SearchKeywordDbHelper.TABLES_NAME_MONTH);
        builder.append(" ( ");
        builder.append("_p_path text not null, ");
        builder.append("_keyword text not null ")
            .append(" ); ");
        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Only the month table is added; the count table and its rows stay as they are.
        if (oldVersion < 2) {
            StringBuilder builder = new StringBuilder();
            builder.append("create table ");
            builder.append(SearchKeywordDbHelper.TABLES_NAME_PREF);
            builder.append(SearchKeywordDbHelper.TABLES_NAME_MONTH);
            builder.append(" ( ");
            builder.append("_p_path text not null, ");
            builder.append("_keyword text not null ")
                .append(" ); ");
            db.execSQL(builder.toString());
        }
    }

    /**
     * Prefix used by both table names and by the DAOs, giving search_keyword_count and
     * search_keyword_month.
     */
    static final String TABLES_NAME_PREF = "search_keyword_";

    static final String TABLES_NAME_MONTH = "month";
}
