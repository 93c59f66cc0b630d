/*
 * Reads and writes rows of the SQLite table context_catching_status and maps them to and from
 * AdCampaign objects. Each method builds its SQL inside an anonymous RetryTask, opens the database
 * through the DatabaseHelper singleton in execute, and casts whatever runWithRetry returns; the
 * Boolean-returning methods turn a null result into false. Ad-trigger rows are addressed by pc id,
 * content id and inner id, while app-trigger rows (trigger type 1, processing type 0) are
 * addressed by pda id, written by createAppTrigger and removed by deleteAppTrigger. The
 * _catch_flag and _ng_flag columns decide which rows incrementCatchCount, getTriggersByKind and
 * getPostActionTriggers act on. Dates are stored and compared as text.
 */
package jp.pp.android.obfuscated.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.pp.android.obfuscated.dao.ContextCatchingStatusDao;
import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.obfuscated.util.DateUtil;
import jp.pp.android.tccm.logging.Log;

public class ContextCatchingStatusUtil {
    /**
     * Every field has a fixed, zero-padded width, so comparing two strings in this pattern as text
     * gives the same order as comparing the times, as long as the stored _start_date and _end_date
     * values use the same pattern.
     */
    static final String YEN_DATE_PATTERN = "yyyy/MM/dd HH:mm";

    /**
     * Filters triggerList in place, so the caller's list loses the removed entries, then inserts
     * each remaining trigger through its own ContextCatchingStatusDao. The return value is 0 for a
     * null or empty list, -1 as soon as one insert returns -1, and otherwise the value returned by
     * the last insertRecord call.
     */
    public static long saveTriggerList(List<AdCampaign> triggerList, SQLiteDatabase db, boolean isOldTriggerNotLoad) {
        long ret = 0;
        // An empty or null list returns 0 without opening any DAO.
        if (triggerList == null || triggerList.size() == 0) {
            return ret;
        }

        // Remove triggers of processing type 0 whose kind contains 3
        for (int i = 0; i < triggerList.size(); i++) {
            AdCampaign trigger = triggerList.get(i);
            boolean isTypeApp = false;

            // kindがない場合は正常なトリガーとして扱う
            String[] kinds = trigger.kind.split(",");
            if (kinds != null && kinds.length != 0) {
                for (String kind : kinds) {
                    if (kind.contains("3")) {
                        isTypeApp = true;
                        break;
                    }
                }
            }

            // Removing shifts the later elements down by one, so i is stepped back and the element
            // that moved into slot i is checked next. Example: for [A, B] with A removed at i = 0,
            // i becomes -1, the loop raises it to 0, and B is checked.
            if (trigger.processingType == 0 && isTypeApp) {
                triggerList.remove(i);
                i--;
            }
        }

        // The inserts are not wrapped in a transaction here. If a later insert fails, the rows
        // inserted before it stay in the table.
        for (AdCampaign trigger : triggerList) {
            ret = new ContextCatchingStatusDao(db).insertRecord(trigger);
            // The first failure stops the loop, so no later trigger is inserted.
            if (-1 == ret) {
                return -1;
            }
        }

        return ret;
    }

    /**
     * Adds one to _catch_count on the matching active ad-trigger row and sets _catch_flag once the
     * maximum is reached. It returns true whenever execSQL completes, even if no row matched, and
     * false only when the task result is null.
     */
    public static Boolean incrementCatchCount(final Context context, final String pcid, final String content_id,
            final String innerid, final Calendar calendar) {
        Boolean ret = (Boolean) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                // Modifiedに入れる文字列を作る
                String modifiedStr = ", _modified = ";
                // The timestamp is quoted with sqlEscapeString and written into the SQL text, not
                // bound as an argument.
                String now = DateUtil.nowDateTimeMinutes();
                modifiedStr += DatabaseUtils.sqlEscapeString(now);

                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so the
                // formatted string can be compared as text with the stored dates.
                SimpleDateFormat format = new SimpleDateFormat(YEN_DATE_PATTERN, Locale.ENGLISH);
                String date = format.format(calendar.getTime());
                // Both bounds are inclusive here (start <= date <= end), unlike the strict bounds
                // used in getTriggersByKind.
                String dateMatch_Start = " AND _start_date <= '" + date + "'";
                String dateMatch_End = " AND _end_date >=  '" + date + "'";
                StringBuilder sb = new StringBuilder();

                // SQLite evaluates every SET expression against the row as it was before the
                // update, so the CASE has to test _catch_count + 1 for the flag to rise in the
                // same statement that reaches the maximum. Example: with _max_catch 3 and
                // _catch_count 2, the count becomes 3, 3 <= 3 holds, and _catch_flag becomes 1, so
                // the _catch_flag = 0 filter skips the row on later calls. A _max_catch of 0 flags
                // the row on its first increment.
                sb.append("UPDATE ").append("context_catching_status").append(" SET ")
                        .append("_catch_count")
                        .append(" = _catch_count + 1 ")
                        .append(",_catch_flag =  CASE WHEN _max_catch <= _catch_count + 1  THEN 1 ELSE _catch_flag END ")
                        .append(modifiedStr);
                sb.append(" WHERE _pc_id = ?");
                sb.append(" AND _content_id = ?");
                sb.append(" AND _inner_id = ?");
                // Only rows with processing type 1 are counted. App triggers are created with
                // processing type 0 and so are never touched here.
                sb.append(" AND _processing_type = 1");
                sb.append(dateMatch_Start);
                sb.append(dateMatch_End);
                sb.append(" AND _catch_flag = 0 ");
                sb.append(" AND _ng_flag = 0 ");
                sb.append(";");

                String where = sb.toString();
                SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
                // The three placeholders are bound in order as pc id, content id and inner id,
                // which matches the order of the WHERE clauses above.
                db.execSQL(where, new String[] { pcid, content_id, innerid });

                // true means the statement ran, not that a row changed.
                return true;
            }

        }.runWithRetry();

        return (ret != null) ? ret.booleanValue() : false;
    }

    /**
     * Returns _destination_url from a row that matches the three ids and has already been caught
     * (_catch_flag 1). It returns null when no such row exists or when the stored value is null.
     */
    public static String getDestinationUrl(final Context context, final String pcid, final String contentId,
            final String innerId) {
        return (String) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT ").append("_destination_url").append(" ");
                sb.append(" FROM ").append("context_catching_status");
                sb.append(" WHERE ").append("_content_id").append(" = ? ");
                sb.append(" AND ").append("_pc_id").append(" = ? ");
                sb.append(" AND ").append("_inner_id").append(" = ? ");
                sb.append(" AND ").append("_catch_flag").append(" = ? ");
                sb.append(";");

                String value = null;
                Cursor cursor = null;
                try {
                    DatabaseHelper dbhelper = DatabaseHelper.getInstance(context);
                    SQLiteDatabase db = dbhelper.getReadableDatabase();
                    // The argument order (content, pc, inner, "1") follows the order of the
                    // placeholders in the SQL, which differs from the parameter order of this
                    // method.
                    String[] selectionArgs = new String[] { contentId, pcid, innerId, "1" };
                    cursor = DbHelper.rawQuery(db, sb, selectionArgs);
                    // Only the first row is read. With several matches and no ORDER BY, which row
                    // comes first is not fixed.
                    if (cursor.moveToFirst()) {
                        value = cursor.getString(cursor.getColumnIndex("_destination_url"));
                    }
                } finally {
                    // The cursor is closed in finally, so it is released even when the query or
                    // the read throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return value;
            }
        }.runWithRetry();
    }

    /**
     * Returns the rows whose _end_date sorts before now as text, each mapped to an AdCampaign with
     * only the ids, kind and processing type filled in. When nothing matches it returns null, not
     * an empty list.
     */
    public static ArrayList<AdCampaign> getExpiredTriggers(final Context context, final String now) {
        return (ArrayList<AdCampaign>) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                StringBuilder sb = new StringBuilder();
                // Only the selection text is built here, without a WHERE keyword;
                // QueryBuilder.query receives it together with the column list and the single
                // bound value.
                sb.append(" ").append("_end_date").append(" < ?");

                ArrayList<AdCampaign> list = null;
                Cursor cursor = null;
                try {
                    final SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

                    final String COLUMNS[] = {
                            "_content_id",
                            "_pc_id",
                            "_inner_id",
                            "_kind",
                            "_processing_type"
                    };
                    String where = sb.toString();
                    String[] selectionArgs = new String[] { now };

                    cursor = QueryBuilder.query(db, COLUMNS, "context_catching_status", where, selectionArgs);

                    // With no rows, list stays null, so callers have to check for null.
                    int numRows = cursor.getCount();
                    if (numRows > 0) {
                        list = new ArrayList<AdCampaign>();

                        if (cursor.moveToFirst()) {
                            // The loop runs numRows times and moves the cursor by hand after each
                            // row, instead of relying on moveToNext as the loop test.
                            for (int i = 0; i < numRows; i++) {
                                AdCampaign trigger = new AdCampaign();
                                trigger.contentId = cursor.getString(cursor.getColumnIndex("_content_id"));
                                trigger.pcId = cursor.getString(cursor.getColumnIndex("_pc_id"));
                                trigger.innerId = cursor.getString(cursor.getColumnIndex("_inner_id"));
                                trigger.kind = cursor.getString(cursor.getColumnIndex("_kind"));
                                trigger.processingType = cursor.getInt(cursor.getColumnIndex("_processing_type"));

                                list.add(trigger);
                                cursor.moveToNext();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("ContextCatchingStatusUtil", "Exception", null, e, context);
                    throw e;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return list;
            }
        }.runWithRetry();
    }

    /**
     * Returns the active, non-NG rows with the given processing type whose comma-separated _kind
     * holds kind as a whole element. A null catchFlag drops the catch-flag condition, so both
     * caught and uncaught rows are returned. When nothing matches it returns an empty list, not
     * null.
     */
    public static ArrayList<AdCampaign> getTriggersByKind(final Context context, final String now, final int kind,
            final String catchFlag, final String processingType) {
        return (ArrayList<AdCampaign>) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                StringBuilder sb = new StringBuilder();

                sb.append("SELECT ");
                sb.append(BaseColumns._ID).append(", ");
                sb.append("_start_date").append(", ");
                sb.append("_end_date").append(", ");
                sb.append("_condition").append(", ");
                sb.append("_max_catch").append(", ");
                sb.append("_content_id").append(", ");
                sb.append("_pc_id").append(", ");
                sb.append("_inner_id").append(", ");
                sb.append("_pda_id").append(",");
                sb.append("_kind").append(" ");
                sb.append(" FROM ").append("context_catching_status");
                sb.append(" WHERE ");
                // The processing type is quoted as a string literal and not bound; every value in
                // this query is written into the SQL text.
                sb.append("_processing_type").append(" = "
                        + DatabaseUtils.sqlEscapeString(String.valueOf(processingType)) + " ");

                if (catchFlag != null) {
                    sb.append(" AND ").append("_catch_flag").append(" = "
                            + DatabaseUtils.sqlEscapeString(catchFlag) + " ");
                }

                sb.append(" AND ").append("_ng_flag").append(" = ")
                        .append(0).append(" ");
                sb.append(" AND (");
                // These four patterns match kind only as a whole list element: the entire value,
                // the first element, a middle element, or the last element. Example for kind 3:
                // "3", "3,5", "1,3,5" and "1,3" match, while "13" and "1,30" do not. Because kind
                // is an int, the concatenated text cannot contain a quote.
                sb.append("_kind").append(" LIKE '" + kind + "' ");
                sb.append(" OR ").append("_kind").append(" LIKE '" + kind + ",%' ");
                sb.append(" OR ").append("_kind").append(" LIKE '%," + kind + ",%' ");
                sb.append(" OR ").append("_kind").append(" LIKE '%," + kind + "' )");

                // Both bounds are strict, so a row whose _start_date or _end_date equals now
                // exactly is left out, whereas incrementCatchCount would include it.
                String escapedNow = DatabaseUtils.sqlEscapeString(String.valueOf(now));
                sb.append(" AND (")
                        .append("_start_date")
                        .append(" < " + escapedNow)
                        .append(" AND ").append("_end_date")
                        .append(" > " + escapedNow + ")");
                sb.append(";");

                ArrayList<AdCampaign> list = new ArrayList<AdCampaign>();
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
                    // All values are already inside the SQL text, so an empty argument array is
                    // passed.
                    cursor = DbHelper.rawQuery(db, sb, new String[0]);
                    if (cursor.moveToFirst()) {
                        do {
                            AdCampaign trigger = new AdCampaign();
                            trigger.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                            trigger.startDate = cursor.getString(cursor.getColumnIndex("_start_date"));
                            trigger.endDate = cursor.getString(cursor.getColumnIndex("_end_date"));
                            trigger.condition = cursor.getString(cursor.getColumnIndex("_condition"));
                            trigger.maxCatch = cursor.getInt(cursor.getColumnIndex("_max_catch"));
                            trigger.contentId = cursor.getString(cursor.getColumnIndex("_content_id"));
                            trigger.pcId = cursor.getString(cursor.getColumnIndex("_pc_id"));
                            trigger.innerId = cursor.getString(cursor.getColumnIndex("_inner_id"));
                            trigger.pdaId = cursor.getString(cursor.getColumnIndex("_pda_id"));
                            trigger.kind = cursor.getString(cursor.getColumnIndex("_kind"));

                            list.add(trigger);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    Log.e("ContextCatchingStatusUtil", "Exception", null, e, context);
                    throw e;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return list;
            }
        }.runWithRetry();
    }

    /**
     * Returns app-trigger rows (_trigger_type 1). When appTriggerId is given, only rows whose
     * _pda_id begins with that id followed by a comma are returned; when it is null, every app
     * trigger is returned.
     */
    public static final ArrayList<AdCampaign> getAppTriggersByPdaId(final Context context, final String appTriggerId, final String date) {
        return (ArrayList<AdCampaign>) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                // The date argument is not used; no end date filter is applied
                String endDateFrom = null;

                StringBuilder sb = new StringBuilder();

                sb.append("SELECT ");
                sb.append("_pda_id").append(", ");
                sb.append("_catch_flag").append(", ");
                sb.append("_start_date").append(", ");
                sb.append("_end_date").append(", ");
                sb.append("_condition").append(", ");
                sb.append("_trigger_type").append(", ");
                sb.append("_kind").append(" ");
                sb.append(" FROM ").append("context_catching_status");
                sb.append(" WHERE ");
                sb.append("_trigger_type").append(" = " + String.valueOf(1));

                if (null != endDateFrom) {
                    sb.append(" AND ").append("_end_date").append(" >= ? ");
                }

                if (null != appTriggerId) {
                    // The pattern is the id plus ",%". Example: id "42" matches "42,7" but matches
                    // neither "42" alone nor "142,7". SQLite LIKE also ignores ASCII letter case.
                    sb.append(" AND ").append("_pda_id").append(" LIKE "
                            + DatabaseUtils.sqlEscapeString(appTriggerId + ",%"));
                }

                sb.append(";");

                ArrayList<AdCampaign> list = new ArrayList<AdCampaign>();
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
                    String[] selectionArgs = null;
                    if (null != endDateFrom) {
                        selectionArgs = new String[] { endDateFrom };
                    } else {
                        selectionArgs = new String[] {};
                    }

                    cursor = DbHelper.rawQuery(db, sb, selectionArgs);
                    int numRows = cursor.getCount();
                    // Fields are copied from each row by column name, and the cursor is advanced
                    // at the end of each pass through the loop.
                    if (numRows > 0 && cursor.moveToFirst()) {
                        for (int i = 0; i < numRows; i++) {
                            AdCampaign trigger = new AdCampaign();
                            trigger.catchFlag = cursor.getInt(cursor.getColumnIndex("_catch_flag"));
                            trigger.startDate = cursor.getString(cursor.getColumnIndex("_start_date"));
                            trigger.endDate = cursor.getString(cursor.getColumnIndex("_end_date"));
                            trigger.triggerType = cursor.getInt(cursor.getColumnIndex("_trigger_type"));
                            trigger.pdaId = cursor.getString(cursor.getColumnIndex("_pda_id"));
                            trigger.kind = cursor.getString(cursor.getColumnIndex("_kind"));
                            trigger.condition = cursor.getString(cursor.getColumnIndex("_condition"));

                            list.add(trigger);
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    Log.e("ContextManager", "Exception", null, e, context);
                    list.clear();
                    throw e;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return list;
            }
        }.runWithRetry();
    }

    /**
     * For each content id in idList, collects the rows with that _content_id and processing type
     * 0, appending them in idList order. A duplicate id adds its rows twice. It returns null for
     * null or empty input and also when no row matches.
     */
    public static ArrayList<AdCampaign> getTriggersByIds(final Context context, final ArrayList<String> idList, final int wday) {

        return (ArrayList<AdCampaign>) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                if (idList == null || idList.isEmpty()) {
                    return null;
                }

                ArrayList<AdCampaign> triggerList = new ArrayList<AdCampaign>();

                final String[] projection = {
                        "_content_id",
                        "_pc_id",
                        "_inner_id",
                        "_kind"
                };

                String where = " ";
                where += "_content_id = ?";
                where += " AND ";
                where += "_processing_type = ?";

                Cursor cursor = null;
                try {
                    final SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

                    for (String id : idList) {
                        // The processing type is bound as the string "0", just like the id.
                        String param[] = { id, "" + 0 };
                        // The cursor variable is reused on every pass. Each cursor is closed at
                        // the end of its own pass, and the finally block closes the one whose pass
                        // was interrupted by an exception.
                        cursor = QueryBuilder.query(db, projection, "context_catching_status", where, param);

                        if (cursor.moveToFirst()) {
                            do {
                                AdCampaign trigger = new AdCampaign();
                                trigger.contentId = cursor.getString(cursor.getColumnIndex("_content_id"));
                                trigger.pcId = cursor.getString(cursor.getColumnIndex("_pc_id"));
                                trigger.innerId = cursor.getString(cursor.getColumnIndex("_inner_id"));
                                trigger.kind = cursor.getString(cursor.getColumnIndex("_kind"));
                                triggerList.add(trigger);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                    // An empty result becomes null, so callers cannot tell "no ids given" apart
                    // from "nothing found".
                    if (triggerList.isEmpty()) {
                        triggerList = null;
                    }
                } catch (SQLException e) {
                    Log.d("ContextCatchingStatusUtil", "getTriggerEngineListById Exception", null, context);
                    throw e;
                } catch (Exception e) {
                    Log.d("ContextCatchingStatusUtil", "getTriggerEngineListById Exception", null, context);
                    throw e;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return triggerList;
            }

        }.runWithRetry();
    }

    /**
     * Sets _ng_flag on the rows that match the three ids and always stamps _modified; when
     * postAppPkg is not null it also writes _post_app_pkg. A nonzero NG flag keeps the row out of
     * incrementCatchCount and getTriggersByKind.
     */
    public static final boolean updateNgFlag(final Context context, final String pcid, final String content_id,
            final String inner_id, final String postAppPkg, final int ng_flag) {

        Boolean ret = (Boolean) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                StringBuilder sb = new StringBuilder();
                sb.append("UPDATE ").append("context_catching_status")
                        .append(" SET ")
                        .append("_ng_flag").append(" = ? ");
                // postAppPkg goes into the SQL as an escaped literal, not as a placeholder, so it
                // does not shift the positions of the four bound arguments below.
                if (null != postAppPkg) {
                    sb.append(", ").append("_post_app_pkg")
                            .append(" = " + DatabaseUtils.sqlEscapeString(postAppPkg));
                }

                String now = DateUtil.nowDateTimeMinutes();
                sb.append(", ").append("_modified")
                        .append(" = " + DatabaseUtils.sqlEscapeString(now));

                sb.append(" WHERE ")
                        .append("_pc_id").append(" = ?")
                        .append(" AND ")
                        .append("_content_id").append(" = ?")
                        .append(" AND ")
                        .append("_inner_id").append(" = ?")
                        .append(";");

                // The order is the SET placeholder first (ng_flag), then the WHERE placeholders
                // for pc id, content id and inner id.
                Object[] args = { ng_flag, pcid, content_id, inner_id };
                DatabaseHelper dbhelper = DatabaseHelper.getInstance(context);
                SQLiteDatabase db = dbhelper.getWritableDatabase();
                db.execSQL(sb.toString(), args);

                // Returns true once the statement has executed, whether or not any row matched.
                return true;
            }

        }.runWithRetry();

        return (ret != null) ? ret.booleanValue() : false;
    }

    /**
     * Sets _catch_flag to 1 (isCatch) or 0 on every row whose _pda_id exactly equals one of the
     * ids; _catch_count is left unchanged. A null context, a null list or an empty list returns
     * false without touching the database.
     */
    public static boolean updateCatchFlag(final Context context, final List<String> trIdList, final boolean isCatch) {
        if (context == null || trIdList == null || trIdList.size() == 0) {
            return false;
        }

        Boolean ret = (Boolean) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                int catch_flag;
                if (isCatch) {
                    catch_flag = 1;
                } else {
                    catch_flag = 0;
                }

                // 現在日時作成
                String now = DateUtil.nowDateTimeMinutes();
                final String modifiedStr = ", _modified = " + DatabaseUtils.sqlEscapeString(now);

                // One placeholder is built per id. Example: three ids give "?,?,?", so the
                // statement becomes IN (?,?,?) and the array from trIdList binds them in list
                // order.
                String[] stubArray = new String[trIdList.size()];
                Arrays.fill(stubArray, "?");
                String stubs = TextUtils.join(",", stubArray);

                SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
                db.execSQL("UPDATE " + "context_catching_status" + " SET "
                        + "_catch_flag" + " = " + catch_flag + modifiedStr
                        + " WHERE " + "_pda_id" + " IN (" + stubs + ")", trIdList.toArray(new String[trIdList.size()]));

                return true;
            }

        }.runWithRetry();

        return (ret != null) ? ret.booleanValue() : false;
    }

    /**
     * Writes one app-trigger row keyed by trigger.pdaId. If update changes no row, the same values
     * are inserted instead. It returns true once the transaction succeeds and false if anything
     * throws.
     */
    public static boolean createAppTrigger(final Context context, final AdCampaign trigger, final String transactionId, final String pchubBaseId) {

        Boolean ret = (Boolean) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                try {
                    final DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
                    final SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    // Every column is given a default first. On the update path these defaults
                    // also overwrite the existing row, so values such as _content_id,
                    // _destination_url, _catch_flag and _catch_count are reset and not kept.
                    cv.put("_content_id", "");
                    cv.put("_pc_id", "");
                    cv.put("_inner_id", "");
                    cv.put("_campaign_id", "");
                    cv.put("_processing_type", 0);
                    cv.put("_kind", "");
                    cv.put("_destination_url", "");
                    cv.put("_start_date", "");
                    cv.put("_end_date", "");
                    cv.put("_catch_flag", 0);
                    cv.put("_max_catch", 0);
                    cv.put("_catch_count", 0);
                    cv.put("_condition", "");
                    cv.put("_trigger_type", 0);
                    cv.put("_pda_id", "");
                    cv.put("_extraction_date", "");
                    cv.put("_post_action", 0);
                    cv.put("_ppath_list", "");

                    // A later put replaces an earlier one for the same key, so these values take
                    // the place of the defaults above.
                    cv.put("_pda_id", trigger.pdaId);
                    cv.put("_trigger_type", 1);
                    cv.put("_processing_type", 0);
                    cv.put("_start_date", trigger.startDate);
                    cv.put("_end_date", trigger.endDate);
                    cv.put("_pc_id", pchubBaseId);
                    cv.put("_ng_flag", 0);
                    cv.put("_condition", trigger.condition);
                    cv.put("_kind", trigger.kind);
                    cv.put("_created", DateUtil.nowDateTimeMinutes());
                    // Class.toString yields "class " followed by the fully qualified name of
                    // AdCampaign.
                    cv.put("_update_class", AdCampaign.class.toString());
                    cv.put("_modified", DateUtil.nowDateTimeMinutes());
                    // The update and the insert run in one transaction. setTransactionSuccessful
                    // followed by endTransaction commits both, and an exception before it makes
                    // endTransaction roll back.
                    db.beginTransaction();
                    String where = "_pda_id = ?";
                    String[] selectionArgs = new String[] { trigger.pdaId };

                    try {
                        // 更新実行（0だったらデータ入ってないので入れる）
                        int count = db.update("context_catching_status", cv, where, selectionArgs);
                        if (count == 0) {
                            db.insert("context_catching_status", null, cv);
                        }

                        db.setTransactionSuccessful();
                        return true;
                    } finally {
                        db.endTransaction();
                    }
                } catch (Exception e) {
                    Log.e("ContextManager", "createAppTrigger is Exception ! ", transactionId, e, context);
                    return false;
                }
            }
        }.runWithRetry();

        return (ret != null) ? ret.booleanValue() : false;
    }

    /**
     * Returns the uncaught rows with processing type 1 for the given pc id and content id.
     * _ng_flag is read but not used as a filter, so NG rows are returned with ngFlag set and
     * callers must check it. pcId and contentId are copied from the arguments, not read from the
     * row. When nothing matches it returns an empty list.
     */
    public static ArrayList<AdCampaign> getPostActionTriggers(final Context context, final String pcBaseId, final String content_id) {
        return (ArrayList<AdCampaign>) new RetryTask() {

            @Override
            public final Object execute() throws Exception {

                StringBuilder sb = new StringBuilder();
                sb.append(" SELECT ").append("_post_action");
                sb.append(",").append("_kind");
                sb.append(",").append("_ng_flag");
                sb.append(",").append("_inner_id");
                sb.append(",").append("_condition");
                sb.append(",").append("_start_date");
                sb.append(",").append("_end_date");
                sb.append(" FROM ").append("context_catching_status");
                sb.append(" WHERE ")
                        .append("_pc_id").append(" = ? ")
                        .append(" AND ").append("_content_id").append(" = ? ")
                        .append(" AND ").append("_processing_type").append(" = ")
                        .append(1)
                        .append(" AND ").append("_catch_flag").append(" = ")
                        .append(0).append(" ");

                sb.append(";");

                String whereParams[] = { pcBaseId, content_id };

                Cursor cursor = null;
                try {
                    DatabaseHelper dbhelper = DatabaseHelper.getInstance(context);
                    SQLiteDatabase db = dbhelper.getReadableDatabase();
                    cursor = DbHelper.rawQuery(db, sb, whereParams);

                    ArrayList<AdCampaign> list = new ArrayList<AdCampaign>();

                    if (cursor.moveToFirst()) {
                        do {
                            AdCampaign trigger = new AdCampaign();
                            trigger.pcId = pcBaseId;
                            trigger.contentId = content_id;

                            int post_action = cursor.getInt(cursor.getColumnIndex("_post_action"));
                            String kind = cursor.getString(cursor.getColumnIndex("_kind"));
                            int ng_flag = cursor.getInt(cursor.getColumnIndex("_ng_flag"));
                            String inner_id = cursor.getString(cursor.getColumnIndex("_inner_id"));
                            String condition = cursor.getString(cursor.getColumnIndex("_condition"));
                            String start_date = cursor.getString(cursor.getColumnIndex("_start_date"));
                            String end_date = cursor.getString(cursor.getColumnIndex("_end_date"));

                            trigger.postAction = post_action;
                            trigger.kind = kind;
                            trigger.ngFlag = ng_flag;
                            trigger.innerId = inner_id;
                            trigger.condition = condition;
                            trigger.startDate = start_date;
                            trigger.endDate = end_date;

                            list.add(trigger);
                        } while (cursor.moveToNext());
                    }

                    // The list is returned from inside the try block; the finally block still
                    // closes the cursor before control leaves the method.
                    return list;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }.runWithRetry();
    }

    /**
     * Deletes the rows whose _pda_id exactly equals appTriggerId and whose processing type is 0,
     * which are the rows createAppTrigger writes. It returns true even when nothing is deleted.
     */
    public static boolean deleteAppTrigger(final Context context, final String appTriggerId, final String transactionId) {
        Boolean ret = (Boolean) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                StringBuilder sb = new StringBuilder();

                sb.append("DELETE FROM ")
                        .append("context_catching_status")
                        .append(" WHERE ").append("_pda_id").append(" = ?")
                        .append(" AND ").append("_processing_type").append(" = ?")
                        .append(";");

                try {
                    DatabaseHelper dbhelper = DatabaseHelper.getInstance(context);
                    SQLiteDatabase db = dbhelper.getWritableDatabase();
                    SQLiteStatement st = db.compileStatement(sb.toString());
                    try {
                        // SQLiteStatement.bindString throws IllegalArgumentException on a null
                        // value, so appTriggerId must not be null.
                        st.bindString(1, appTriggerId);
                        st.bindLong(2, 0);

                        st.execute();
                    } finally {
                        // The statement is closed in its own finally block, so it is released
                        // before the outer catch logs the error and rethrows it.
                        st.close();
                    }
                } catch (Exception e) {
                    Log.d(ContextCatchingStatusUtil.class.getName(), "deleteAppTrigger is failed.", transactionId, context);
                    throw e;
                }

                return true;
            }

        }.runWithRetry();

        return (ret != null) ? ret.booleanValue() : false;
    }
}
