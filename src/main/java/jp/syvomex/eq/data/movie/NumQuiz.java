/*
 * Defines the num_quiz table: rows of quiz_id, movie_id, question, limit_time and get_second. It
 * has no unique key and no index. onUpgrade drops the table and calls onCreate, so every stored
 * question is lost when the version changes.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NumQuiz extends SQLiteOpenHelper{
    public final static String DB_NAME = "num_quiz";

    // カラム名定義
    public final static String COLUMN_ID = "_id";
    public final static String QUIZ_ID = "quiz_id";
    public final static String MOVIE_ID = "movie_id";
    public final static String QUESTION = "question";
    public final static String LIMIT_TIME = "limit_time";
    public final static String GET_SECOND = "get_second";

    // コンストラクタ
    public NumQuiz(Context context, String name, int version) {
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
        // quiz_id is plain text with no UNIQUE clause, so the same quiz_id can be stored more than
        // once.
        str.append(",").append(QUIZ_ID).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(MOVIE_ID).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(QUESTION).append(" TEXT NOT NULL DEFAULT ''");
        // limit_time and get_second are integers that default to 0 when omitted.
        str.append(",").append(LIMIT_TIME).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(GET_SECOND).append(" INTEGER NOT NULL DEFAULT 0");
        // With no index, lookups by quiz_id or movie_id scan the whole table.
        str.append(")");
        db.execSQL(str.toString());
    }

    // アップグレード
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop must come first, since onCreate's CREATE TABLE would fail if the table were
        // still there.
        StringBuilder str = new StringBuilder();
        str.append("DROP TABLE IF EXISTS ").append(DB_NAME);
        db.execSQL(str.toString());
        onCreate(db);
    }
}
