/*
 * Defines the cnt_monthly_cm_evaluate table, with an evaluate_time count and a month value for
 * each movie_id, and an index on evaluate_time. onCreate writes the DDL from the constants.
 * onUpgrade drops the table and calls onCreate, so every version change empties it.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CountMonthlyCMEvaluate extends SQLiteOpenHelper{
    public final static String DB_NAME = "cnt_monthly_cm_evaluate";

    // カラム名定義
    public final static String COLUMN_ID = "_id";
    public final static String MOVIE_ID = "movie_id";
    public final static String EVALUATE_TIME = "evaluate_time";
    public final static String MONTH = "month";

    // コンストラクタ
    public CountMonthlyCMEvaluate(Context context, String name, int version) {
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
        str.append(",").append(EVALUATE_TIME).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(MONTH).append(" INTEGER NOT NULL DEFAULT 0");
        // Only movie_id is unique, so a movie can have just one row no matter how many month
        // values occur. Storing another month for the same movie means updating that row.
        str.append(", UNIQUE(").append(MOVIE_ID).append("))");
        db.execSQL(str.toString());

        StringBuilder index = new StringBuilder();
        // The index serves queries that filter or order by evaluate_time.
        index.append("CREATE INDEX evaluate_time ON ").append(DB_NAME).append(" (").append(EVALUATE_TIME).append(")");
        db.execSQL(index.toString());
    }

    // アップグレード
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuilder str = new StringBuilder();
        // The drop comes first because onCreate has no IF NOT EXISTS guard.
        str.append("DROP TABLE IF EXISTS ").append(DB_NAME);
        db.execSQL(str.toString());
        onCreate(db);
    }
}
