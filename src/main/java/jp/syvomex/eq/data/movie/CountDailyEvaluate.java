/*
 * Defines the cnt_daily_evaluate table: rows of evaluate_time and dt with no movie column, indexed
 * on evaluate_time. onUpgrade drops the table and calls onCreate, so existing data does not
 * survive a version change.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CountDailyEvaluate extends SQLiteOpenHelper{
    public final static String DB_NAME = "cnt_daily_evaluate";

    // カラム名定義
    public final static String COLUMN_ID = "_id";
    public final static String EVALUATE_TIME = "evaluate_time";
    public final static String DT = "dt";

    // コンストラクタ
    public CountDailyEvaluate(Context context, String name, int version) {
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
        str.append(",").append(EVALUATE_TIME).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(DT).append(" INTEGER NOT NULL DEFAULT 0");
        // There is no UNIQUE clause here, so several rows may share the same dt or evaluate_time.
        // Each insert adds a new row.
        str.append(")");
        db.execSQL(str.toString());

        StringBuilder index = new StringBuilder();
        // evaluate_time is the only indexed column; lookups by dt scan the whole table.
        index.append("CREATE INDEX evaluate_time ON ").append(DB_NAME).append(" (").append(EVALUATE_TIME).append(")");
        db.execSQL(index.toString());
    }

    // アップグレード
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuilder str = new StringBuilder();
        // The drop must come before onCreate, because the CREATE statements there assume no table
        // exists.
        str.append("DROP TABLE IF EXISTS ").append(DB_NAME);
        db.execSQL(str.toString());
        onCreate(db);
    }
}
