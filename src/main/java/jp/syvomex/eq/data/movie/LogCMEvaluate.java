/*
 * Defines the log_cm_evaluate table: one row per recorded evaluation, holding second, movie_id and
 * evaluate_type. It has no unique key and no index. onUpgrade drops the table and recreates it,
 * discarding all logged rows.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogCMEvaluate extends SQLiteOpenHelper{
    public final static String DB_NAME = "log_cm_evaluate";

    // カラム名定義
    public final static String COLUMN_ID = "_id";
    public final static String SECOND = "second";
    public final static String MOVIE_ID = "movie_id";
    public final static String EVALUATE_TYPE = "evaluate_type";


    // コンストラクタ
    public LogCMEvaluate(Context context, String name, int version) {
        super(context, name, null, version);
    }

    // テーブル生成
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder str = new StringBuilder();
        str.append("CREATE TABLE `").append(DB_NAME).append("` (");
        str
                .append(COLUMN_ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        // SQLite gives the declared type LONG numeric affinity, so whole-number values are still
        // stored as integers.
        str.append(",").append(SECOND).append(" LONG NOT NULL DEFAULT 0");
        str.append(",").append(MOVIE_ID).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(EVALUATE_TYPE).append(" INTEGER NOT NULL DEFAULT 0");
        // With no UNIQUE clause, the same movie_id can appear in any number of rows.
        str.append(")");
        db.execSQL(str.toString());
    }

    // アップグレード
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuilder str = new StringBuilder();
        str.append("DROP TABLE IF EXISTS ").append(DB_NAME);
        // The drop has to precede onCreate, whose CREATE TABLE would fail on an existing table.
        db.execSQL(str.toString());
        onCreate(db);
    }
}
