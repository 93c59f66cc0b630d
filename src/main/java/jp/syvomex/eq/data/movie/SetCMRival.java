/*
 * Keeps pairs of movie id and rival movie id in one table, so a movie can map to any number of
 * rivals, and the table is rebuilt empty on a version change.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class SetCMRival extends SQLiteOpenHelper {
    public static final String DB_NAME = "set_cm_rival";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String MOVIE_ID = "movie_id";
    public static final String RIVAL_MOVIE_ID = "rival_movie_id";

    public SetCMRival(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE `").append(DB_NAME).append("` (");
        sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        sb.append(",").append(MOVIE_ID).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(RIVAL_MOVIE_ID).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(")");
        db.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        // The unique index spans both columns: the pair (A, B) may appear only once, while (A, C)
        // and (B, A) are still allowed as separate rows.
        sb2.append("CREATE UNIQUE INDEX movie_rival ON ").append(DB_NAME);
        sb2.append(" (").append(MOVIE_ID).append(",").append(RIVAL_MOVIE_ID).append(")");
        db.execSQL(sb2.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DROP TABLE also removes the movie_rival index, which lets onCreate create an index with
        // that fixed name again without a clash.
        db.execSQL("DROP TABLE IF EXISTS " + DB_NAME);
        onCreate(db);
    }
}
