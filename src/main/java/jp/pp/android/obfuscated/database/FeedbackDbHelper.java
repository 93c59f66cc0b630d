package jp.pp.android.obfuscated.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The feedback database: feedback beacons to send. */
public final class FeedbackDbHelper {

    private static FeedbackDbHelper instance;
    private final SdkDbHelper helper;

    private FeedbackDbHelper(Context context) {
        helper = new SdkDbHelper(context, "feedback.ppdb", 1,
                SdkDbHelper.table("feedback", "_id integer primary key autoincrement, _content_id text, _url text,"
                        + " _value text, _kind integer default 0, _status integer default 0"));
    }

    public static synchronized FeedbackDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackDbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public static synchronized void close() {
        if (instance != null) {
            instance.helper.close();
            instance = null;
        }
    }
}
