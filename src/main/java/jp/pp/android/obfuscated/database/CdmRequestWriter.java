/*
 * Records one request in SQLite. saveRequest writes a cdm_request row holding the id, content
 * count, status, response time and formatted date. It then writes one request_param row for each
 * distinct key, pointing at that row's id, and does all of this inside one transaction run through
 * a RetryTask. The SQL constants act on the same two tables by date range, and they depend on
 * dates being stored as fixed-width strings so that text comparison matches time order.
 */
package jp.pp.android.obfuscated.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import jp.pp.android.obfuscated.helper.CdmCacheOpenHelper;

/** @exclude */
public final class CdmRequestWriter {

    /**
     * Removes parent rows whose stored date lies in the inclusive range bound as the two
     * parameters. Run it after SQL_DELETE_REQUEST_PARAM, because that statement finds its rows
     * through this table and would match nothing once these rows are gone.
     */
    private static final String SQL_DELETE_CDM_REQUEST
            = "DELETE "
            + " FROM " + "cdm_request"
            + " WHERE " + "_date" + " >= ? "
            + " AND " + "_date" + " <= ? ";

    /**
     * Removes parameter rows whose parent request falls in the inclusive date range, found by the
     * subquery on cdm_request ids.
     */
    private static final String SQL_DELETE_REQUEST_PARAM
            = "DELETE "
            + " FROM " + "request_param"
            + " WHERE " + "_cdm_request_id"
            + " IN "
            + " (SELECT " + "_id"
            + " FROM " + "cdm_request"
            + " WHERE " + "_date" + " >= ? "
            + " AND " + "_date" + " <= ? "
            + ")";

    /**
     * Yields the earliest stored date that is not later than the bound value, or no row when every
     * stored date is later.
     */
    public static String selectFirstDateSql
            = "SELECT " + "_date"
            + " FROM " + "cdm_request"
            + " WHERE " + "_date" + " <= ? "
            + " ORDER BY " + "_date" + " ASC "
            + " LIMIT 1";

    /**
     * Parameter 1 is the parent cdm_request row id and parameter 2 the key.
     */
    public static String insertParamSql
            = "INSERT INTO " + "request_param"
            + "(" + "_cdm_request_id" + "," + "_param_key" + ")"
            + " VALUES " + "(?,?)";


    public static void saveRequest(final Context context,
                                   final String cdmId,
                                   final int contentCount,
                                   final int statusCode,
                                   final long responseTime,
                                   final Date date,
                                   final List<String> keyList) {
        // Copying into a HashSet drops duplicate keys, so a key list of a, b, a gives two
        // parameter rows, inserted in no fixed order.
        final HashSet<String> paramKeySet = new HashSet<String>(keyList);
        new RetryTask() {
            @Override
            public Object execute() throws Exception {
                SQLiteOpenHelper dbHelper = CdmCacheOpenHelper.getInstance(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // If any insert throws, endTransaction runs without setTransactionSuccessful, and
                // both tables roll back together.
                db.beginTransaction();
                try {
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("_cdm_id", cdmId);
                    initialValues.put("_content_num", contentCount);
                    initialValues.put("_status", statusCode);
                    initialValues.put("_response_time", responseTime);
                    // The zero-padded, fixed-width pattern with an English locale makes string
                    // order equal time order. For example, a day field of 09 sorts before 10,
                    // where an unpadded 9 would sort after 10.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
                    initialValues.put("_date", sdf.format(date));
                    // The row id returned here becomes the foreign key bound into every parameter
                    // row below.
                    long cdmRequestId = db.insert("cdm_request", null, initialValues);

                    if (paramKeySet != null && paramKeySet.size() > 0) {
                        SQLiteStatement stmt = db.compileStatement(insertParamSql);
                        try {
                            for (String key : paramKeySet) {
                                // The compiled statement is reused for each key, and each bind
                                // replaces the previous value before executeInsert.
                                stmt.bindLong(1, cdmRequestId);
                                stmt.bindString(2, key);
                                stmt.executeInsert();
                            }
                        } finally {
                            stmt.close();
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return null;
            }
        }.runWithRetry();
    }

}
