/*
 * Defines a settings table with one text column and three integer columns, recreated empty
 * whenever the schema version changes.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class SetMovieConfig extends SQLiteOpenHelper {
    public static final String DB_NAME = "set_movie_config";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String AUTO_PLAY = "auto_play";
    public static final String SOUND = "sound";
    public static final String BATTERY_FILTER = "battery_filter";
    public static final String BATTERY_MIN = "battery_min";

    public SetMovieConfig(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE `").append(DB_NAME).append("` (");
        // Apart from the id, no unique constraint exists, so the schema does not stop several
        // settings rows from coexisting.
        sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        // auto_play is TEXT with an empty default while the other three columns are INTEGER with
        // 0, so readers need getString for it and getInt for the rest.
        sb.append(",").append(AUTO_PLAY).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(SOUND).append(" INTEGER NOT NULL DEFAULT 0");
        sb.append(",").append(BATTERY_FILTER).append(" INTEGER NOT NULL DEFAULT 0");
        sb.append(",").append(BATTERY_MIN).append(" INTEGER NOT NULL DEFAULT 0");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_NAME);
        onCreate(db);
    }
}
