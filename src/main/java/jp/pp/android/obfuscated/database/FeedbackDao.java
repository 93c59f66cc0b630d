/*
 * Static access to the feedback table in the database returned by FeedbackDbHelper.getInstance.
 * Each method wraps its SQL in an anonymous RetryTask and calls runWithRetry, so the body of
 * execute may run again when SQLite reports a lock. Any other failure makes runWithRetry return
 * null. Bodies log and rethrow so that RetryTask can see the exception, and the boolean methods
 * turn a null result into false. Inserts are handed to the FeedbackDao in the dao package, built
 * on the writable database.
 */
package jp.pp.android.obfuscated.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;

import jp.pp.android.obfuscated.model.Feedback;
import jp.pp.android.tccm.logging.Log;

public class FeedbackDao {
    /**
     * Returns a map from _id to _url for rows whose _kind equals kind. The kind is turned into a
     * string and quoted with sqlEscapeString, so kind 2 gives WHERE _kind = '2'. An empty map
     * means no rows matched, while null means a failure that runWithRetry swallowed.
     */
    public static HashMap<String, String> getUrlsByKind(final Context context, final int kind) {
        return (HashMap) new RetryTask() {
            @Override
            public final Object execute() throws Exception {
                StringBuilder sqlBuffer = new StringBuilder().append("SELECT ").append("_id , ").append("_url").append(" FROM feedback").append(" WHERE _kind").append(" = " + DatabaseUtils.sqlEscapeString(String.valueOf(kind))).append(";");
                HashMap<String, String> map = new HashMap<>();
                Cursor cur = null;
                try {
                    cur = DbHelper.rawQuery(FeedbackDbHelper.getInstance(context).getReadableDatabase(), sqlBuffer);
                    // When there is no first row the empty map is returned, and the finally block
                    // still closes the cursor.
                    if (!cur.moveToFirst()) {
                        return map;
                    }
                    int count = cur.getCount();
                    if (count != 0) {
                        // The loop runs count times and advances with moveToNext after each row.
                        // If an _id appears twice, the later row's URL replaces the earlier one in
                        // the map.
                        for (int i = 0; i < count; i++) {
                            map.put(cur.getString(cur.getColumnIndex("_id")), cur.getString(cur.getColumnIndex("_url")));
                            cur.moveToNext();
                        }
                        return map;
                    }
                    return null;
                } catch (Exception ex) {
                    Log.e("FeedbackUtil", "Exception", null, ex, context);
                    // Rethrowing hands the exception to runWithRetry, which reads its message to
                    // decide whether to run the query again.
                    throw ex;
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }.runWithRetry();
    }

    /**
     * Stores a Feedback built by the caller. The result of runWithRetry is dropped, so a failed
     * insert shows only in the log.
     */
    public static final void insertFeedback(final Context context, final Feedback feedback) {
        new RetryTask() {
            @Override
            public final Object execute() throws Exception {
                try {
                    SQLiteDatabase db = FeedbackDbHelper.getInstance(context).getWritableDatabase();
                    new jp.pp.android.obfuscated.dao.FeedbackDao(db).insertFeedback(feedback);
                    return null;
                } catch (Exception ex) {
                    Log.e("feedback error", ex);
                    throw ex;
                }
            }
        }.runWithRetry();
    }

    /**
     * The row gets status 0.
     */
    public static boolean saveFeedback(final Context context, final String id, final String url, final int kind) {
        // True only when the insert finished without throwing. A swallowed failure makes
        // runWithRetry return null, which the return statement maps to false.
        Boolean ret = (Boolean) new RetryTask() {
            @Override
            public final Object execute() throws Exception {
                try {
                    Feedback feedback = new Feedback();
                    feedback.id = id;
                    feedback.url = url;
                    feedback.status = 0;
                    feedback.kind = kind;
                    // The writable database is fetched inside execute, so each retry asks
                    // FeedbackDbHelper for it again.
                    SQLiteDatabase db = FeedbackDbHelper.getInstance(context).getWritableDatabase();
                    new jp.pp.android.obfuscated.dao.FeedbackDao(db).insertFeedback(feedback);
                    return true;
                } catch (Exception ex) {
                    Log.e("FeedbackUtil", "Exception", null, ex, context);
                    throw ex;
                }
            }
        }.runWithRetry();
        return ret != null && ret.booleanValue();
    }

    /**
     * Deletes rows with the given _id through a compiled statement with a bound parameter. It
     * returns true even when no row matched, because only an exception leads to false.
     */
    public static boolean deleteFeedbackById(final Context context, final String id) {
        Boolean ret = (Boolean) new RetryTask() {
            @Override
            public final Object execute() throws Exception {
                try {
                    StringBuilder sqlBuffer = new StringBuilder().append("DELETE FROM ").append("feedback").append(" WHERE _id = ?").append(";");
                    SQLiteStatement statement = FeedbackDbHelper.getInstance(context).getWritableDatabase().compileStatement(sqlBuffer.toString());
                    try {
                        statement.bindString(1, id);
                        statement.execute();
                    } finally {
                        // Closing in finally releases the compiled statement even when execute
                        // throws, before the exception reaches the outer catch.
                        statement.close();
                    }
                    return true;
                } catch (Exception ex) {
                    Log.e("FeedbackUtil", "Exception", null, ex, context);
                    throw ex;
                }
            }
        }.runWithRetry();
        return ret != null && ret.booleanValue();
    }

    /**
     * Removes every row whose _created is less than or equal to date, using SQLite's comparison.
     * For text values that is string order, so date must use the same format as the stored
     * _created values for the test to mean "on or before".
     */
    public static boolean deleteFeedbackByDate(final Context context, final String date) {
        Boolean ret = (Boolean) new RetryTask() {
            @Override
            public final Object execute() throws Exception {
                StringBuilder sqlBuffer = new StringBuilder().append("DELETE FROM ").append("feedback").append(" WHERE _created <= ?").append(";");
                try {
                    SQLiteStatement statement = FeedbackDbHelper.getInstance(context).getWritableDatabase().compileStatement(sqlBuffer.toString());
                    try {
                        // String.valueOf turns a null date into the four-letter text "null" and
                        // binds that text, not an SQL NULL.
                        statement.bindString(1, String.valueOf(date));
                        statement.execute();
                    } finally {
                        statement.close();
                    }
                    return true;
                } catch (Exception ex) {
                    Log.e(FeedbackDao.class.getSimpleName(), "deleteFeedBackByDate is failed.", "", ex, context);
                    throw ex;
                }
            }
        }.runWithRetry();
        return ret != null && ret.booleanValue();
    }
}
