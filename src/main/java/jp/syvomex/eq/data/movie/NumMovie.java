/*
 * Defines the num_movie table: one row per movie_id with capture, title, explain, client, size and
 * three minute values (get_mnt, start_mnt, end_mnt). onCreate builds the table and an index on
 * start_mnt. onUpgrade drops and rebuilds it, losing stored rows on a version change.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NumMovie extends SQLiteOpenHelper{
    public final static String DB_NAME = "num_movie";

    // カラム名定義
    public final static String COLUMN_ID = "_id";
    public final static String MOVIE_ID = "movie_id";
    public final static String MOVIE_CAPTURE = "movie_capture";
    public final static String TITLE = "title";
    public final static String EXPLAIN = "explain";
    /**
     * The Java constants GET_MINUTE, START_MINUTE and END_MINUTE map to shorter column names
     * ending in _mnt, so SQL must use these constants.
     */
    public final static String GET_MINUTE = "get_mnt";
    public final static String START_MINUTE = "start_mnt";
    public final static String END_MINUTE = "end_mnt";
    public final static String CLIENT = "client";
    /**
     * size is an integer column defaulting to 0.
     */
    public final static String  SIZE = "size";

    // コンストラクタ
    public NumMovie(Context context, String name, int version) {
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
        str.append(",").append(MOVIE_CAPTURE).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(TITLE).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(EXPLAIN).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(GET_MINUTE).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(START_MINUTE).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(END_MINUTE).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(CLIENT).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(SIZE).append(" INTEGER NOT NULL DEFAULT 0");
        // movie_id is unique, so inserting a movie that is already stored fails under default
        // conflict handling. Changing it needs an update or a replace.
        str.append(", UNIQUE(").append(MOVIE_ID).append("))");
        db.execSQL(str.toString());

        StringBuilder index = new StringBuilder();
        // The index named movie_start_mnt covers start_mnt only, which suits filtering or ordering
        // by start minute.
        index.append("CREATE INDEX movie_start_mnt ON ").append(DB_NAME).append(" (").append(START_MINUTE).append(")");
        db.execSQL(index.toString());
    }

    // アップグレード
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop removes the index too, so onCreate can create both again.
        StringBuilder str = new StringBuilder();
        str.append("DROP TABLE IF EXISTS ").append(DB_NAME);
        db.execSQL(str.toString());
        onCreate(db);
    }
}
