/*
 * Defines the next_cm table, a flat row of fields. It holds names, a client, flags and values for
 * link, tel, fb and tw, texts for phone and share data, and get_time and available_time integers.
 * onCreate writes one CREATE TABLE from the constants, with no unique key and no index. onUpgrade
 * drops and rebuilds the table, so stored rows are lost on any version change.
 */
package jp.syvomex.eq.data.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NextCm extends SQLiteOpenHelper{
    public final static String DB_NAME = "next_cm";

    // カラム名定義
    public final static String COLUMN_ID = "_id";
    /**
     * The column is named "id", not "movie_id" as in the other tables, so queries must use this
     * constant rather than a literal.
     */
    public final static String MOVIE_ID = "id";
    public final static String NAME = "nm";
    public final static String CLIENT = "cl"; //広告主
    /**
     * Stored as TEXT with an empty default, while the later *_pt columns are integers.
     */
    public final static String PT = "pt";
    public final static String NO_PT = "nopt";
    public final static String LINK = "link"; //ホームページへの導線を付与
    /**
     * The link, tel, fb and tw groups each pair a flag column with a matching integer *_pt column.
     */
    public final static String LINK_PT = "lkpt";
    public final static String TEL = "tel"; //電話
    public final static String TEL_PT = "tlpt";
    public final static String TEL_NUM = "phnu";
    public final static String TEL_NAME = "phna";
    public final static String FB = "fb"; //シェア情報
    public final static String FB_PT = "fbpt";
    public final static String FB_TTL = "sttl";
    public final static String FB_IMG = "simg";
    public final static String FB_URL = "surl";
    public final static String FB_CAP = "scap";
    public final static String FB_DSCR = "sdsc";
    public final static String TW = "tw";
    public final static String TW_PT = "twpt";
    public final static String TW_MSG = "twmsg";
    public final static String GET_TIME = "get_time";
    public final static String AVAILABLE_TIME = "available_time";

    // コンストラクタ
    public NextCm(Context context, String name, int version) {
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
        // id has no UNIQUE clause here, so repeated inserts of the same id give duplicate rows.
        str.append(",").append(MOVIE_ID).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(NAME).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(CLIENT).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(PT).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(NO_PT).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(LINK).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(LINK_PT).append(" INTEGER NOT NULL DEFAULT 0");
        // tel defaults to 1, unlike the other flag columns, which default to 0. A row inserted
        // without tel gets 1.
        str.append(",").append(TEL).append(" INTEGER NOT NULL DEFAULT 1");
        str.append(",").append(TEL_PT).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(TEL_NUM).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(TEL_NAME).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(FB).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(FB_PT).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(FB_TTL).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(FB_IMG).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(FB_URL).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(FB_CAP).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(FB_DSCR).append(" TEXT NOT NULL DEFAULT ''");
        str.append(",").append(TW).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(TW_PT).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(TW_MSG).append(" TEXT NOT NULL DEFAULT ''");
        // get_time and available_time default to 0 when an insert leaves them out.
        str.append(",").append(GET_TIME).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(",").append(AVAILABLE_TIME).append(" INTEGER NOT NULL DEFAULT 0");
        str.append(")");
        db.execSQL(str.toString());
    }

    // アップグレード
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuilder str = new StringBuilder();
        // Dropping before onCreate is needed because CREATE TABLE here has no IF NOT EXISTS.
        str.append("DROP TABLE IF EXISTS ").append(DB_NAME);
        db.execSQL(str.toString());
        onCreate(db);
    }
}
