/*
 * Defines the num_quiz_choices table: one row per choice_id, with the quiz_id and movie_id it
 * belongs to, a choice_name and an integer sort. An index on (quiz_id, sort) serves lookups of one
 * quiz's choices. onUpgrade drops and rebuilds the table, discarding stored choices.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NumQuizChoices extends SQLiteOpenHelper{
    public final static String DB_NAME = "num_quiz_choices";

    // カラム名定義
    public final static String COLUMN_ID = "_id";
    public final static String CHOICE_ID = "choice_id";
    public final static String QUIZ_ID = "quiz_id";
    public final static String MOVIE_ID = "movie_id";
    public final static String CHOICE_NAME = "choice_name";
    /**
     * sort defaults to 0, so choices inserted without it tie and their order among themselves is
     * not fixed.
     */
    public final static String SORT = "sort";

    // コンストラクタ
    public NumQuizChoices(Context context, String name, int version) {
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
        str.append(",").append(CHOICE_ID).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(QUIZ_ID).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(MOVIE_ID).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(CHOICE_NAME).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(SORT).append(" INTEGER NOT NULL DEFAULT 0");
        // Only choice_id is unique. Many choices may share one quiz_id, and a repeated choice_id
        // is rejected.
        str.append(", UNIQUE(").append(CHOICE_ID).append("))");
        db.execSQL(str.toString());

        StringBuilder index = new StringBuilder();
        // A composite index on quiz_id then sort can answer a query with WHERE quiz_id = ? ORDER
        // BY sort without a separate sort step. It does not help queries on sort alone.
        index.append("CREATE INDEX quizid_sort ON ").append(DB_NAME).append(" (").append(QUIZ_ID).append(",").append(SORT).append(")");
        db.execSQL(index.toString());
    }

    // アップグレード
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuilder str = new StringBuilder();
        // Dropping the table also drops quizid_sort, so onCreate can recreate both.
        str.append("DROP TABLE IF EXISTS ").append(DB_NAME);
        db.execSQL(str.toString());
        onCreate(db);
    }
}
