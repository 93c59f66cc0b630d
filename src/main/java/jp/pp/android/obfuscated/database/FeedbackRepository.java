/*
 * Works on the same feedback table as FeedbackDao, but goes through SharedDbHandle and without
 * RetryTask. Each call opens its own handle and closes it in finally. Every exception is caught
 * locally and turned into null or false. loadFeedbackUrls reads the kind-1 rows into an
 * _id-to-_url map, and deleteFeedbackBefore removes old rows inside a transaction.
 */
package jp.pp.android.obfuscated.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;


public final class FeedbackRepository {
    public static HashMap<String, String> loadFeedbackUrls(Context context) {
        // The kind is fixed at 1, and sqlEscapeString turns it into the SQL literal '1'.
        StringBuilder sqlBuffer = new StringBuilder().append("SELECT ").append("_id , ").append("_url").append(" FROM feedback").append(" WHERE _kind").append(" = " + DatabaseUtils.sqlEscapeString("1")).append(";");
        HashMap<String, String> map = new HashMap();
        Cursor cur = null;
        SharedDbHandle handle = null;
        try {
            handle = SharedDbHandle.open(context);
            cur = handle.getReadableDatabase().rawQuery(sqlBuffer.toString(), null);
            // No rows gives an empty map. A null result comes from the catch block.
            if (!cur.moveToFirst()) {
                return map;
            }
            int count = cur.getCount();
            if (count == 0) {
                return null;
            }
            for (int i = 0; i < count; i++) {
                map.put(cur.getString(cur.getColumnIndex("_id")), cur.getString(cur.getColumnIndex("_url")));
                cur.moveToNext();
            }
            return map;
        } catch (Exception ex) {
            return null;
        } finally {
            // The cursor is closed first, then the handle that supplied its database.
            if (cur != null) {
                cur.close();
            }
            if (handle != null) {
                handle.close();
            }
        }
    }

    public static boolean deleteFeedbackBefore(Context context, String date) {
        StringBuilder sqlBuffer = new StringBuilder().append("DELETE FROM ").append("feedback").append(" WHERE _created <= ?").append(";");
        SharedDbHandle handle = null;
        try {
            handle = SharedDbHandle.open(context);
            SQLiteDatabase db = handle.getWritableDatabase();
            // The delete runs in an explicit transaction. setTransactionSuccessful is reached only
            // after execute succeeds, so endTransaction in the finally commits on success and
            // rolls back when anything before it throws.
            db.beginTransaction();
            SQLiteStatement statement = null;
            try {
                statement = db.compileStatement(sqlBuffer.toString());
                // A null date is bound as the text "null", not as an SQL NULL.
                statement.bindString(1, String.valueOf(date));
                statement.execute();
                db.setTransactionSuccessful();
                return true;
            } catch (Exception ex) {
                return false;
            } finally {
                if (statement != null) {
                    statement.close();
                }
                db.endTransaction();
            }
        } catch (Exception ex) {
            // Catches failures that happen before the transaction begins, such as opening the
            // handle or the writable database.
            return false;
        } finally {
            if (handle != null) {
                handle.close();
            }
        }
    }
}
