/*
 * Defines a settings table with an auto_download column and four download time columns, all
 * integers that default to 1, and rebuilds it on a version change.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class SetDownloadConfig extends SQLiteOpenHelper {
    public static final String DB_NAME = "set_download_config";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String AUTO_DOWNLOAD = "auto_download";
    public static final String DOWNLOAD_TIME_1 = "download_time_1";
    public static final String DOWNLOAD_TIME_2 = "download_time_2";
    public static final String DOWNLOAD_TIME_3 = "download_time_3";
    public static final String DOWNLOAD_TIME_4 = "download_time_4";

    public SetDownloadConfig(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE `").append(DB_NAME).append("` (");
        // No column besides the id is unique, so nothing in the schema limits the table to one
        // row, and each insert adds another.
        sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        // Every setting defaults to 1, so a row inserted without explicit values starts with all
        // five columns at 1.
        sb.append(",").append(AUTO_DOWNLOAD).append(" INTEGER NOT NULL DEFAULT 1");
        sb.append(",").append(DOWNLOAD_TIME_1).append(" INTEGER NOT NULL DEFAULT 1");
        sb.append(",").append(DOWNLOAD_TIME_2).append(" INTEGER NOT NULL DEFAULT 1");
        sb.append(",").append(DOWNLOAD_TIME_3).append(" INTEGER NOT NULL DEFAULT 1");
        sb.append(",").append(DOWNLOAD_TIME_4).append(" INTEGER NOT NULL DEFAULT 1");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // After the drop, the table stays empty until a row is inserted, so earlier settings are
        // gone rather than reset in place.
        db.execSQL("DROP TABLE IF EXISTS " + DB_NAME);
        onCreate(db);
    }
}
