/*
 * Creates a session table keyed by a unique text session id with three integer time columns, and
 * rebuilds it from scratch whenever the schema version changes.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class Session extends SQLiteOpenHelper {

    public static final String DB_NAME = "session";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String SESSION_ID = "session_id";
    public static final String TIME_SAVE = "time_save";
    public static final String TIME_LAST_ACCESS = "time_last_access";
    public static final String TIME_AVAILABLE = "time_available";

    public Session(Context context, String name, int version) {
        super(context, name, null, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE `").append(DB_NAME).append("` (");
        sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        sb.append(",").append(SESSION_ID).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(TIME_SAVE).append(" INTEGER NOT NULL DEFAULT  0");
        sb.append(",").append(TIME_LAST_ACCESS).append(" INTEGER NOT NULL DEFAULT  0");
        sb.append(",").append(TIME_AVAILABLE).append(" INTEGER NOT NULL DEFAULT  0");
        // Because session_id is UNIQUE, a second insert with the same id fails with a constraint
        // error instead of adding a duplicate row.
        sb.append(", UNIQUE(").append(SESSION_ID).append(")");
        sb.append(")");
        db.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        // The index is unique and reuses the column's own name, so no two rows can share a
        // time_save value, even when their session ids differ.
        sb2.append("CREATE UNIQUE INDEX ").append(TIME_SAVE).append(" ON ").append(DB_NAME);
        sb2.append(" (").append(TIME_SAVE).append(")");
        db.execSQL(sb2.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table also drops its index, so onCreate can recreate both without a name
        // clash, and every stored session is lost.
        db.execSQL("DROP TABLE IF EXISTS " + DB_NAME);
        onCreate(db);
    }
}
