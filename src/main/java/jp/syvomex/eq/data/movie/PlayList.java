/*
 * Defines one SQLite table through SQLiteOpenHelper that holds two slots of upcoming movie data,
 * each with five text columns, plus two integer time columns. The column-name constants are shared
 * with queries elsewhere, so they must match the CREATE statement that onCreate builds.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class PlayList extends SQLiteOpenHelper {

    /**
     * This is the table name, not the database file name, which is whatever name the constructor
     * receives.
     */
    public static final String DB_NAME = "play_list";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String NEXT_MOVIE_ID = "next_movie_id";
    public static final String NEXT_MOVIE_NAME = "next_movie_name";
    public static final String NEXT_MOVIE_CL = "next_movie_cl";
    public static final String NEXT_MOVIE_PT = "next_movie_pt";
    public static final String NEXT_MOVIE_PT_REASON = "next_movie_pt_reason";
    public static final String NEXT_NEXT_MOVIE_ID = "next_next_movie_id";
    public static final String NEXT_NEXT_MOVIE_NAME = "next_next_movie_name";
    public static final String NEXT_NEXT_MOVIE_CL = "next_next_movie_cl";
    public static final String NEXT_NEXT_MOVIE_PT = "next_next_movie_pt";
    public static final String NEXT_NEXT_MOVIE_PT_REASON = "next_next_movie_pt_reason";
    public static final String GET_TIME = "get_time";
    public static final String AVAILABLE_TIME = "available_time";

    /**
     * Passes a null cursor factory so the default cursor is used, and onCreate runs only when the
     * database is first created.
     */
    public PlayList(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Every text column is NOT NULL with an empty-string default and both time columns default
        // to 0, so an insert that names only some columns still gives a complete row, while an
        // explicit null for any column is rejected.
        sb.append("CREATE TABLE `").append(DB_NAME).append("` (");
        sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        sb.append(",").append(NEXT_MOVIE_ID).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(NEXT_MOVIE_NAME).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(NEXT_MOVIE_CL).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(NEXT_MOVIE_PT).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(NEXT_MOVIE_PT_REASON).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(NEXT_NEXT_MOVIE_ID).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(NEXT_NEXT_MOVIE_NAME).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(NEXT_NEXT_MOVIE_CL).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(NEXT_NEXT_MOVIE_PT).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(NEXT_NEXT_MOVIE_PT_REASON).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(GET_TIME).append(" INTEGER NOT NULL DEFAULT 0");
        sb.append(",").append(AVAILABLE_TIME).append(" INTEGER NOT NULL DEFAULT 0");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Nothing runs here, so after a version bump the existing table stays as it was and a column
     * added to onCreate does not reach an existing database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
