package jp.pp.android.obfuscated.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A short-lived handle on the feedback database, opened and closed per call. The database itself
 * stays open in FeedbackDbHelper until the service closes it.
 */
public final class SharedDbHandle {

    private FeedbackDbHelper helper;

    private SharedDbHandle(FeedbackDbHelper helper) {
        this.helper = helper;
    }

    public static SharedDbHandle open(Context context) {
        return new SharedDbHandle(FeedbackDbHelper.getInstance(context));
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public void close() {
        helper = null;
    }
}
