/*
 * Stores, per movie id, an integer cm_tel value, a phone number and label as text, and a get time,
 * and recreates the table empty on a version change.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class SetCMTel extends SQLiteOpenHelper {
    public static final String DB_NAME = "set_cm_tel";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String MOVIE_ID = "movie_id";
    public static final String CM_TEL = "cm_tel";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String PHONE_LABEL = "phone_label";
    public static final String GET_TIME = "get_time";

    public SetCMTel(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE `").append(DB_NAME).append("` (");
        sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        sb.append(",").append(MOVIE_ID).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(CM_TEL).append(" INTEGER NOT NULL DEFAULT 0");
        // Keeping the number as TEXT preserves leading zeros and symbols such as +, which an
        // INTEGER column would drop.
        sb.append(",").append(PHONE_NUMBER).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(PHONE_LABEL).append(" TEXT NOT NULL DEFAULT ''");
        // LONG gets NUMERIC affinity under SQLite's rules, so whole-number times are kept as
        // integers.
        sb.append(",").append(GET_TIME).append(" LONG NOT NULL DEFAULT 0");
        // One phone entry is allowed per movie, and a second insert for the same id fails.
        sb.append(", UNIQUE(").append(MOVIE_ID).append(")");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_NAME);
        onCreate(db);
    }
}
