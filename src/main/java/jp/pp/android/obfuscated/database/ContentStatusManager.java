/*
 * Static helpers that read and write the content_status table and its companion
 * context_catching_status table in the app's SQLite database. Each method puts its database work
 * in the execute() body of an anonymous RetryTask, runs it through runWithRetry, and casts the
 * returned Object to the method's own result type. The boolean methods treat a null or false
 * result as false. Reads use DatabaseHelper's readable database and writes use the writable one.
 * Deleting content also cancels any posted notification for it through cancelNotification, and
 * current timestamps for _modified and for the expiry check come from
 * DateUtil.nowDateTimeMinutes().
 */
package jp.pp.android.obfuscated.database;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jp.pp.android.obfuscated.dao.ContentStatusDao;
import jp.pp.android.obfuscated.dao.ContextCatchingStatusDao;
import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.obfuscated.model.AdContent;
import jp.pp.android.obfuscated.model.CacheCounts;
import jp.pp.android.obfuscated.model.ContentRef;
import jp.pp.android.obfuscated.util.ConditionUtil;
import jp.pp.android.obfuscated.util.DateUtil;
import jp.pp.android.push.NotificationInfo;
import jp.pp.android.push.NotifiedContentsStore;
import jp.pp.android.tccm.logging.Log;

public class ContentStatusManager {
    /**
     * Returns the content_status rows whose _end_date is earlier than the current time from
     * DateUtil.nowDateTimeMinutes(). Only the content id, pc id and reaction flag are filled in
     * each AdContent. When no row matches, the list is empty, not null.
     */
    public static ArrayList<AdContent> getExpiredContents(final Context context, final String pcId) {
        return (ArrayList<AdContent>) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                ArrayList<AdContent> result = new ArrayList<>();
                StringBuilder selection = new StringBuilder();
                // The condition is a fixed, non-empty string, so the WHERE clause below is always
                // added and its single ? takes the current time.
                String where = selection.append("_end_date < ?").toString();
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
                    String[] columns = {"_content_id", "_pc_id", "_content_recation_flag"};
                    String[] selectionArgs = {DateUtil.nowDateTimeMinutes()};
                    StringBuilder builder = new StringBuilder();
                    builder.append("SELECT ");
                    int i = 0;
                    // Joins the column names with commas and adds none after the last one, so the
                    // three columns give "_content_id,_pc_id,_content_recation_flag".
                    while (columns.length > i) {
                        builder.append(columns[i]);
                        if (columns.length != i + 1) {
                            builder.append(",");
                        }
                        i++;
                    }
                    builder.append(" FROM ");
                    builder.append("content_status");
                    if (!TextUtils.isEmpty(where)) {
                        builder.append(" WHERE " + where);
                    }
                    builder.append(";");
                    cursor = DbHelper.rawQuery(db, builder, selectionArgs);
                    int resultCount = cursor.getCount();
                    // Rows are walked by count from getCount, with moveToNext after each read, so
                    // every matched row becomes one AdContent in cursor order.
                    if (resultCount > 0 && cursor.moveToFirst()) {
                        for (int row = 0; row < resultCount; row++) {
                            AdContent temp = new AdContent();
                            temp.contentId = cursor.getString(cursor.getColumnIndex("_content_id"));
                            temp.pcId = cursor.getString(cursor.getColumnIndex("_pc_id"));
                            temp.contentReactionFlag = cursor.getInt(cursor.getColumnIndex("_content_recation_flag"));
                            result.add(temp);
                            cursor.moveToNext();
                        }
                    }
                    return result;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }.runWithRetry();
    }

    /**
     * Returns the content ids stored for pcId that are not in the given list. Returns null without
     * touching the database if any argument is null.
     */
    public static ArrayList<String> getContentIds(final Context context, final String pcId, final List<String> contentIds) {
        if (context == null || pcId == null || contentIds == null) {
            return null;
        }
        // Builds one placeholder per id for the NOT IN list, so three ids give "?,?,?".
        String[] contentIdsString = new String[contentIds.size()];
        Arrays.fill(contentIdsString, "?");
        final String sql = String.format(" select _content_id from content_status where _pc_id = ?  and _content_id not in (%s)", new Object[]{TextUtils.join(",", contentIdsString)});
        List<String> selectionArg = new ArrayList<>(contentIds);
        // pcId is put first because the _pc_id placeholder comes before the list placeholders. For
        // example, pcId "P" with ids [a, b] binds as [P, a, b].
        selectionArg.add(0, pcId);
        final String[] selectionArgs = (String[]) selectionArg.toArray(new String[selectionArg.size()]);
        return (ArrayList<String>) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                ArrayList<String> contentIds = new ArrayList<>();
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
                    cursor = db.rawQuery(sql, selectionArgs);
                    // moveToFirst is false for an empty result, so the method then returns an
                    // empty list; otherwise the do-while reads each row, the first one included.
                    if (cursor.moveToFirst()) {
                        do {
                            String _content_id = cursor.getString(cursor.getColumnIndex("_content_id"));
                            contentIds.add(_content_id);
                        } while (cursor.moveToNext());
                    }
                    return contentIds;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }.runWithRetry();
    }

    /**
     * Loads the display and click fields for each (pc id, content id) pair in triggerKeys. Returns
     * null for a null context or a null or empty key list.
     */
    public static ArrayList<AdContent> getContentsByKeys(final Context context, final ArrayList<AdCampaign> triggerKeys) {
        if (context == null || triggerKeys == null || triggerKeys.size() == 0) {
            return null;
        }
        return (ArrayList<AdContent>) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                StringBuilder builder = new StringBuilder().append("SELECT ").append("_content_id, ").append("_title, ").append("_display_text1, ").append("_display_text4, ").append("_ppath_list, ").append("_tag, ").append("_push_setting, ").append("_client_parameter, ").append("_after_click_kind, ").append("_after_click_argument ").append(" FROM ").append("content_status").append(" WHERE ");
                StringBuilder subQuery = new StringBuilder();
                ArrayList<String> selectionArgsList = new ArrayList<>();
                Iterator it = triggerKeys.iterator();
                // Each key adds one parenthesised pair joined by OR, and its two args are added in
                // the same order as their placeholders. Two keys give "(_pc_id = ? AND _content_id
                // = ? ) OR (_pc_id = ? AND _content_id = ? )" with args [pc1, c1, pc2, c2].
                while (it.hasNext()) {
                    AdCampaign triggerKey = (AdCampaign) it.next();
                    if (subQuery.length() > 0) {
                        subQuery.append(" OR ");
                    }
                    subQuery.append("(");
                    subQuery.append("_pc_id");
                    subQuery.append(" = ? AND ");
                    subQuery.append("_content_id");
                    subQuery.append(" = ? )");
                    selectionArgsList.add(triggerKey.pcId);
                    selectionArgsList.add(triggerKey.contentId);
                }
                builder.append(subQuery.toString());
                // Grouping by pc id and content id returns one row per pair, even if
                // content_status holds more than one row for it.
                builder.append(" GROUP BY ").append("_pc_id").append(",").append("_content_id");
                ArrayList<AdContent> contentStatusList = new ArrayList<>();
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
                    String str = builder.toString();
                    cursor = db.rawQuery(str, (String[]) selectionArgsList.toArray(new String[selectionArgsList.size()]));
                    if (cursor.moveToFirst()) {
                        do {
                            AdContent temp = new AdContent();
                            temp.contentId = cursor.getString(cursor.getColumnIndex("_content_id"));
                            temp.title = cursor.getString(cursor.getColumnIndex("_title"));
                            temp.displayText1 = cursor.getString(cursor.getColumnIndex("_display_text1"));
                            temp.displayText4 = cursor.getString(cursor.getColumnIndex("_display_text4"));
                            temp.ppathList = cursor.getString(cursor.getColumnIndex("_ppath_list"));
                            temp.tag = cursor.getString(cursor.getColumnIndex("_tag"));
                            temp.pushSetting = cursor.getInt(cursor.getColumnIndex("_push_setting"));
                            temp.clientParameter = cursor.getString(cursor.getColumnIndex("_client_parameter"));
                            temp.afterClickKind = cursor.getString(cursor.getColumnIndex("_after_click_kind"));
                            temp.afterClickArgument = cursor.getString(cursor.getColumnIndex("_after_click_argument"));
                            contentStatusList.add(temp);
                        } while (cursor.moveToNext());
                    }
                    return contentStatusList;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }.runWithRetry();
    }

    /**
     * Counts stored content, ready context entries and pending context entries, in that order, and
     * returns them as one CacheCounts.
     */
    public static final CacheCounts getCacheCounts(final Context context) {
        return (CacheCounts) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                int actionCount = 0;
                int triggerCount = 0;
                int contentCount = 0;
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
                    try {
                        // Each inner catch logs which count failed and then rethrows to the outer
                        // catch, which ends the sequence.
                        contentCount = new ContentStatusDao(db).countAll();
                    } catch (Exception e) {
                        Log.e("getContentCashCount\u306e\u53d6\u5f97\u306b\u5931\u6557");
                        throw e;
                    }
                    try {
                        actionCount = new ContextCatchingStatusDao(db).countReady();
                    } catch (Exception e2) {
                        Log.e("getActionCount\u306e\u53d6\u5f97\u306b\u5931\u6557");
                        throw e2;
                    }
                    try {
                        triggerCount = new ContextCatchingStatusDao(db).countPending();
                    } catch (Exception e3) {
                        Log.e("getTriggerCount\u306e\u53d6\u5f97\u306b\u5931\u6557");
                        throw e3;
                    }
                } catch (Exception ignored) {
                    // A failed count leaves it and the counts after it at zero
                }
                // Reached even after a failed count, so execute() returns normally with whatever
                // counts were gathered before the failure.
                return new CacheCounts(contentCount, actionCount, triggerCount);
            }
        }.runWithRetry();
    }

    /**
     * Returns null when context_catching_status has no rows for the pair. Otherwise it returns the
     * stored content, or an empty AdContent if there is none, with the context rows attached as
     * its campaigns.
     */
    public static final AdContent getContentStatus(final Context context, final String contentId, final String pcId) {
        return (AdContent) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
                    List<AdCampaign> contextList = new ContextCatchingStatusDao(db).findByPcAndContent(pcId, contentId);
                    AdContent result = null;
                    // The content row is read only when at least one campaign exists, so content
                    // with no campaigns is reported as null.
                    if (!contextList.isEmpty()) {
                        result = new ContentStatusDao(db).findByPcAndContent(pcId, contentId);
                        if (result != null) {
                            result.campaigns = contextList;
                        } else {
                            result = new AdContent();
                            result.campaigns = contextList;
                        }
                    }
                    return result;
                } catch (Exception e) {
                    // The error is logged and then rethrown, so runWithRetry sees the failure
                    // rather than a null result.
                    Log.e("ContentFacade", "Exception", (String) null, e, context);
                    throw e;
                }
            }
        }.runWithRetry();
    }

    /**
     * Looks up a single content by its content id alone through ContentStatusDao, logging and
     * rethrowing any error.
     */
    public static AdContent getContent(final String contentId, final Context context) {
        return (AdContent) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                try {
                    return new ContentStatusDao(DatabaseHelper.getInstance(context).getReadableDatabase()).findByContentId(contentId);
                } catch (Exception e) {
                    Log.e("Log", "Exception", (String) null, e, context);
                    throw e;
                }
            }
        }.runWithRetry();
    }

    /**
     * Sets _extraction_date and _modified on the content_status rows of pcId whose content id is
     * in contentIds. Does nothing if any argument is null or the list is empty.
     */
    public static void updateExtractionDate(final Context context, final String pcId, final List<String> contentIds, String extractionDate) {
        if (context == null || pcId == null || contentIds == null || contentIds.size() == 0) {
            return;
        }
        final String[] placeholdersArray = new String[contentIds.size()];
        Arrays.fill(placeholdersArray, "?");
        // The argument order must match the placeholders in the UPDATE: extraction date, then
        // pcId, then the ids for the IN list. For example, date D, pc P and ids [a, b] give [D, P,
        // a, b].
        final List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(extractionDate);
        selectionArgs.add(pcId);
        selectionArgs.addAll(contentIds);
        new RetryTask() {
            @Override
            public Object execute() throws Exception {
                // _modified is written into the SQL as an escaped literal, not bound, so
                // selectionArgs holds exactly two values plus one per content id.
                StringBuilder builder = new StringBuilder().append("UPDATE ").append("content_status").append(" SET ").append("_extraction_date = ? ").append(", _modified = " + DatabaseUtils.sqlEscapeString(DateUtil.nowDateTimeMinutes())).append(" WHERE ").append("_pc_id").append(" = ?").append(" AND ").append("_content_id").append(" IN (").append(TextUtils.join(",", placeholdersArray)).append(")").append(";");
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
                    String str = builder.toString();
                    List list = selectionArgs;
                    db.execSQL(str, list.toArray(new String[list.size()]));
                    return true;
                } catch (Exception e) {
                    Log.e("CommonUtil", "Exception", (String) null, e, context);
                    throw e;
                }
            }
        }.runWithRetry();
    }

    /**
     * For each id, deletes its content_status row and its context_catching_status rows with the
     * given processing type, then cancels its notification. Returns false for a null or empty
     * list.
     */
    public static boolean deleteContents(final Context context, final String pcId, final ArrayList<String> contentsIdList, final int processingType) {
        Boolean result = (Boolean) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                if (contentsIdList == null || contentsIdList.isEmpty()) {
                    return false;
                }
                StringBuilder deleteContentStatus = new StringBuilder().append("DELETE FROM ").append("content_status").append(" WHERE ").append("_content_id").append(" = ?").append(" AND ").append("_pc_id").append(" = ?").append(";");
                StringBuilder deleteContextCatchingStatus = new StringBuilder().append("DELETE FROM ").append("context_catching_status").append(" WHERE ").append("_content_id").append(" = ?").append(" AND ").append("_pc_id").append(" = ?").append(" AND ").append("_processing_type").append(" = ?").append(";");
                SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
                // Both statements are compiled once before the loop and rebound for each id.
                SQLiteStatement statementDeleteContentStatus = db.compileStatement(deleteContentStatus.toString());
                SQLiteStatement statementDeleteContextCatchingStatus = db.compileStatement(deleteContextCatchingStatus.toString());
                Iterator it = contentsIdList.iterator();
                while (it.hasNext()) {
                    String contentId = (String) it.next();
                    // Each id gets its own transaction. If either delete throws,
                    // setTransactionSuccessful is skipped, so endTransaction rolls back just that
                    // id's deletes. The error is logged and the loop goes on to the next id.
                    db.beginTransaction();
                    try {
                        statementDeleteContentStatus.bindString(1, contentId);
                        statementDeleteContentStatus.bindString(2, pcId);
                        statementDeleteContentStatus.execute();
                        statementDeleteContextCatchingStatus.bindString(1, contentId);
                        statementDeleteContextCatchingStatus.bindString(2, pcId);
                        statementDeleteContextCatchingStatus.bindLong(3, processingType);
                        statementDeleteContextCatchingStatus.execute();
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        Log.e(ContentStatusManager.class.toString(), "Can not delete Content and ContextStatusUtil", ConditionUtil.getPackageNameOrSandbox(context), e, context);
                    } finally {
                        db.endTransaction();
                    }
                    // Runs after endTransaction for every id, whether or not its deletes were
                    // committed.
                    ContentStatusManager.cancelNotification(context, contentId);
                }
                statementDeleteContentStatus.close();
                statementDeleteContextCatchingStatus.close();
                // Returns true once the loop ends, even if some ids failed and were rolled back.
                return true;
            }
        }.runWithRetry();
        // A null from runWithRetry counts as a failure, the same as false.
        if (result == null || !result) {
            return false;
        }
        return true;
    }

    /**
     * Sets _trigger_score and _modified on the content_status rows matching any (pc id, content
     * id) pair in triggerKeys. Returns false for a null context or a null or empty key list.
     */
    public static boolean updateTriggerScore(final Context context, final ArrayList<AdCampaign> triggerKeys, final boolean triggerScore) {
        if (context == null || triggerKeys == null || triggerKeys.size() == 0) {
            return false;
        }
        Boolean result = (Boolean) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                StringBuilder updateContentStatus = new StringBuilder();
                ArrayList<Object> selectionArgsList = new ArrayList<>();
                StringBuilder builder = updateContentStatus.append("UPDATE ").append("content_status").append(" SET ").append("_trigger_score").append(" = ? ");
                // Args are bound as Objects through execSQL, and Android's SQLite binding stores a
                // Boolean as 1 or 0.
                selectionArgsList.add(Boolean.valueOf(triggerScore));
                builder.append(", _modified = ? ");
                selectionArgsList.add(DateUtil.nowDateTimeMinutes());
                StringBuilder subQuery = new StringBuilder();
                Iterator it = triggerKeys.iterator();
                // The first key opens the clause with WHERE and later keys join with OR. One key
                // gives args [score, now, pc, content], matching the two SET placeholders and then
                // the pair.
                while (it.hasNext()) {
                    AdCampaign triggerKey = (AdCampaign) it.next();
                    if (subQuery.length() != 0) {
                        subQuery.append(" OR ");
                    } else {
                        subQuery.append(" WHERE ");
                    }
                    subQuery.append(String.format(" ( %s = ? AND %s = ?) ", new Object[]{"_pc_id", "_content_id"}));
                    selectionArgsList.add(triggerKey.pcId);
                    selectionArgsList.add(triggerKey.contentId);
                }
                updateContentStatus.append(subQuery.toString());
                try {
                    DatabaseHelper.getInstance(context).getWritableDatabase().execSQL(updateContentStatus.toString(), selectionArgsList.toArray(new Object[selectionArgsList.size()]));
                    return true;
                } catch (Exception e) {
                    // SQL errors are caught here and returned as false instead of being thrown out
                    // of execute().
                    return false;
                }
            }
        }.runWithRetry();
        if (result == null || !result) {
            return false;
        }
        return true;
    }

    /**
     * Deletes the content_status row for the ref's content id and pc id, then its
     * context_catching_status rows with the given processing type. These deletes do not share a
     * transaction. The notification is cancelled only after both deletes succeed.
     */
    public static boolean deleteContent(final Context context, final ContentRef contentRef, final int processingType) {
        Boolean result = (Boolean) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                StringBuilder deleteContentStatus = new StringBuilder().append("DELETE FROM ").append("content_status").append(" WHERE ").append("_content_id").append(" = ?").append(" AND ").append("_pc_id").append(" = ?").append(";");
                StringBuilder deleteContextCatchingStatus = new StringBuilder().append("DELETE FROM ").append("context_catching_status").append(" WHERE ").append("_content_id").append(" = ?").append(" AND ").append("_pc_id").append(" = ?").append(" AND ").append("_processing_type").append(" = ?").append(";");
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
                    // Each statement is closed in its own finally, so it is closed even when its
                    // execute throws.
                    SQLiteStatement statementDeleteContentStatus = db.compileStatement(deleteContentStatus.toString());
                    try {
                        statementDeleteContentStatus.bindString(1, contentRef.contentId);
                        statementDeleteContentStatus.bindString(2, contentRef.pcId);
                        statementDeleteContentStatus.execute();
                    } finally {
                        statementDeleteContentStatus.close();
                    }
                    SQLiteStatement statementDeleteContextCatchingStatus = db.compileStatement(deleteContextCatchingStatus.toString());
                    try {
                        statementDeleteContextCatchingStatus.bindString(1, contentRef.contentId);
                        statementDeleteContextCatchingStatus.bindString(2, contentRef.pcId);
                        statementDeleteContextCatchingStatus.bindLong(3, processingType);
                        statementDeleteContextCatchingStatus.execute();
                    } finally {
                        statementDeleteContextCatchingStatus.close();
                    }
                    ContentStatusManager.cancelNotification(context, contentRef.contentId);
                    return true;
                } catch (Exception e) {
                    // The error is logged and rethrown, so runWithRetry sees the failure.
                    Log.e(ContentStatusManager.class.getSimpleName(), "deleteCCSContent is failed.", "", e, context);
                    throw e;
                }
            }
        }.runWithRetry();
        if (result == null || !result) {
            return false;
        }
        return true;
    }

    /**
     * Writes adContent and its campaigns in a single transaction. When isRemoveOld is set, the
     * existing context and content rows for the same pair are deleted first.
     */
    public static final boolean saveContent(final Context context, final AdContent adContent, final boolean isRemoveOld) {
        Boolean result = (Boolean) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
                    db.beginTransaction();
                    try {
                        if (isRemoveOld) {
                            // Any step that reports failure (a false delete, or -1 from an insert
                            // or save) returns false before setTransactionSuccessful.
                            // endTransaction then rolls back every write made in this call.
                            if (!new ContextCatchingStatusDao(db).deleteByContentAndPc(adContent.contentId, adContent.pcId)) {
                                return false;
                            }
                            if (!new ContentStatusDao(db).deleteByContentAndPc(adContent.contentId, adContent.pcId)) {
                                return false;
                            }
                        }
                        if (-1 == new ContentStatusDao(db).insertStatus(adContent)) {
                            return false;
                        }
                        if (-1 == ContextCatchingStatusUtil.saveTriggerList(adContent.campaigns, db, false)) {
                            return false;
                        }
                        // Marked successful only after all steps pass, so the old rows are never
                        // left deleted without the new ones inserted.
                        db.setTransactionSuccessful();
                        return true;
                    } catch (Exception e) {
                        // The inner catch logs and rethrows, and the outer catch logs again and
                        // rethrows. The outer catch also covers errors from getting the database
                        // or beginning the transaction.
                        Log.e("SetTransactionSuccessful is failde", e);
                        throw e;
                    } finally {
                        db.endTransaction();
                    }
                } catch (Exception e2) {
                    Log.e("BeginTransaction is failde", e2);
                    throw e2;
                }
            }
        }.runWithRetry();
        if (result == null || !result) {
            return false;
        }
        return true;
    }

    /**
     * Always returns a non-null AdContent with pcId and contentId set from the arguments. Title,
     * text, destination URL and click fields stay null when no row matches.
     */
    public static AdContent getContentDetail(final Context context, final String pcId, final String contentId) {
        return (AdContent) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                String title = null;
                String displayText = null;
                String afterClickKind = null;
                String afterClickArgument = null;
                String destinationUrl = null;
                String sql = new StringBuilder().append("SELECT ").append("_title , ").append("_display_text1 , ").append("_after_click_kind , ").append("_after_click_argument , ").append("_destination_url").append(" FROM ").append("content_status").append(" WHERE ").append("_pc_id").append(" = ?").append(" AND ").append("_content_id").append(" = ?").append(";").toString();
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
                    String[] selectionArgs = {pcId, contentId};
                    cursor = db.rawQuery(sql, selectionArgs);
                    // Only the first matching row is read.
                    if (cursor.moveToFirst()) {
                        title = cursor.getString(cursor.getColumnIndex("_title"));
                        displayText = cursor.getString(cursor.getColumnIndex("_display_text1"));
                        afterClickKind = cursor.getString(cursor.getColumnIndex("_after_click_kind"));
                        afterClickArgument = cursor.getString(cursor.getColumnIndex("_after_click_argument"));
                        destinationUrl = cursor.getString(cursor.getColumnIndex("_destination_url"));
                    }
                } catch (Exception e) {
                    Log.e("ContentStatusUtil", "actionResultFeedBack is Exception ! ", (String) null, e, context);
                    throw e;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The result is built after the cursor is closed, from the values copied out of
                // it.
                AdContent temp = new AdContent();
                temp.pcId = pcId;
                temp.contentId = contentId;
                temp.title = title;
                temp.displayText1 = displayText;
                temp.destinationUrl = destinationUrl;
                temp.afterClickKind = afterClickKind;
                temp.afterClickArgument = afterClickArgument;
                return temp;
            }
        }.runWithRetry();
    }

    /**
     * Cancels the notification posted for contentId, using contentId as the tag and the id stored
     * in NotifiedContentsStore. Nothing is cancelled when no record exists or its id is zero or
     * below.
     */
    public static void cancelNotification(Context context, String contentId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        NotificationInfo info = NotifiedContentsStore.findNotified(context, contentId);
        if (info != null && info.id > 0) {
            notificationManager.cancel(contentId, info.id);
        }
    }

    /**
     * Sets _content_recation_flag from 0 to 1 and updates _modified for one content of one pc.
     * Returns true even when no row matches.
     */
    public static boolean updateRecationFlag(final Context context, final String contentId, final String pcId) {
        Boolean result = (Boolean) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                StringBuilder update = new StringBuilder().append("UPDATE ").append("content_status").append(" SET ").append("_content_recation_flag").append(" = ?").append(", _modified = " + DatabaseUtils.sqlEscapeString(DateUtil.nowDateTimeMinutes())).append(" WHERE ").append("_content_id").append(" = ?").append(" AND ").append("_pc_id").append(" = ?").append(" AND ").append("_content_recation_flag").append(" = ?").append(";");
                try {
                    SQLiteStatement statementUpdateCCS = DatabaseHelper.getInstance(context).getWritableDatabase().compileStatement(update.toString());
                    try {
                        // Position 1 is the new flag value and position 4 is the required current
                        // value. Because of the "= ?" test on the old flag, rows already at 1 are
                        // not touched again and keep their _modified time.
                        statementUpdateCCS.bindLong(1, 1);
                        statementUpdateCCS.bindString(2, contentId);
                        statementUpdateCCS.bindString(3, pcId);
                        statementUpdateCCS.bindLong(4, 0);
                        statementUpdateCCS.execute();
                    } finally {
                        statementUpdateCCS.close();
                    }
                    return true;
                } catch (Exception e) {
                    Log.e("CommonUtil", "Exception", (String) null, e, context);
                    throw e;
                }
            }
        }.runWithRetry();
        if (result == null || !result) {
            return false;
        }
        return true;
    }
}
