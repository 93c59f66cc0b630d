/*
 * Defines the cnt_cm_play table, which holds one integer play_time per movie_id and has an index
 * on play_time. onCreate builds the DDL from the column constants. onUpgrade drops the table and
 * calls onCreate again, so any version change throws away all stored rows.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CountCMPlay extends SQLiteOpenHelper{
    /**
     * This is the table name used in the SQL. The database file name is the separate name passed
     * to the constructor.
     */
    public final static String DB_NAME = "cnt_cm_play";

    // カラム名定義
    public final static String COLUMN_ID = "_id";
    public final static String MOVIE_ID = "movie_id";
    public final static String PLAY_TIME = "play_time";

    // コンストラクタ
    public CountCMPlay(Context context, String name, int version) {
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
        str.append(",").append(MOVIE_ID).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(PLAY_TIME).append(" INTEGER NOT NULL DEFAULT 0");
        // A second insert with the same movie_id breaks this constraint, and SQLite rejects it
        // under the default conflict handling.
        str.append(", UNIQUE(").append(MOVIE_ID).append("))");
        db.execSQL(str.toString());

        StringBuilder index = new StringBuilder();
        index.append("CREATE INDEX play_time ON ").append(DB_NAME).append(" (").append(PLAY_TIME).append(")");
        db.execSQL(index.toString());
    }

    // アップグレード
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuilder str = new StringBuilder();
        // The drop has to run first, because onCreate uses CREATE TABLE and CREATE INDEX without
        // IF NOT EXISTS and would fail if the table still existed.
        str.append("DROP TABLE IF EXISTS ").append(DB_NAME);
        db.execSQL(str.toString());
        onCreate(db);
    }
}
