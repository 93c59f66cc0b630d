/*
 * Holds one row per movie id with five integer columns, six text columns and a get time. All
 * columns are NOT NULL with defaults, and the table is dropped and rebuilt on any version change,
 * which discards the stored rows.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class SetCMSocial extends SQLiteOpenHelper {
    public static final String DB_NAME = "set_cm_social";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String MOVIE_ID = "movie_id";
    public static final String FB = "fb";
    public static final String TW = "tw";
    public static final String LN = "ln";
    public static final String MD1 = "md1";
    public static final String MD2 = "md2";
    /**
     * The stored column names carry an sc_ prefix that the constant names lack, so queries must
     * use these constants rather than the bare words.
     */
    public static final String TITLE = "sc_title";
    public static final String CAPTION = "sc_caption";
    public static final String IMAGE_URL = "sc_image_url";
    public static final String URL = "sc_url";
    public static final String DESCRIPTION = "sc_description";
    public static final String TW_MSG = "tweet_msg";
    public static final String GET_TIME = "get_time";

    public SetCMSocial(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE `").append(DB_NAME).append("` (");
        sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        sb.append(",").append(MOVIE_ID).append(" TEXT NOT NULL DEFAULT ''");
        // Integer columns default to 0 and text columns to an empty string, so a row inserted with
        // only movie_id has every other value filled.
        sb.append(",").append(FB).append(" INTEGER NOT NULL DEFAULT 0");
        sb.append(",").append(TW).append(" INTEGER NOT NULL DEFAULT 0");
        sb.append(",").append(LN).append(" INTEGER NOT NULL DEFAULT 0");
        sb.append(",").append(MD1).append(" INTEGER NOT NULL DEFAULT 0");
        sb.append(",").append(MD2).append(" INTEGER NOT NULL DEFAULT 0");
        sb.append(",").append(TITLE).append(" TEXT NOT NULL DEFAULT ''");
        // Table column order follows these append calls, not the order of the constants: CAPTION
        // comes after URL, which matters only to code that reads columns by index.
        sb.append(",").append(IMAGE_URL).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(URL).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(CAPTION).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(DESCRIPTION).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(TW_MSG).append(" TEXT NOT NULL DEFAULT ''");
        sb.append(",").append(GET_TIME).append(" LONG NOT NULL DEFAULT 0");
        // One row per movie_id is allowed, and a repeat insert for the same movie fails.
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
