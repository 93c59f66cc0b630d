/*
 * Static, context-based access to notified contents: each method opens the shared
 * NoticeDatabaseHelper database inside an anonymous RetryTask, calls NotifiedContentsDao or
 * queries notified_contents directly, and returns what execute produced through runWithRetry.
 * Exceptions inside execute are caught and turned into -1, null or false, and the boolean methods
 * also map a null retry result to false. Readers build NotificationInfo objects from cursors and
 * close them in finally blocks.
 */
package jp.pp.android.push;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.pp.android.obfuscated.database.RetryTask;
import jp.pp.android.tccm.logging.Log;

/**
 * 通知済みコンテンツ関連のDB操作IF（RetryTaskサポート）
 */
public final class NotifiedContentsStore {

    /**
     * 通知済みコンテンツを挿入する。
     */
    public static int insertNotified(final Context context, final NotificationInfo info) {
        // The Long row id is narrowed to int; insert gives -1 when it fails and the catch also
        // yields -1L, so a negative value means nothing was stored and the Long cast holds on both
        // paths.
        return (int) ((Long) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                try {
                    SQLiteDatabase database = NoticeDatabaseHelper.getInstance(context).getWritableDatabase();
                    NotifiedContentsDao notifiedTable = new NotifiedContentsDao(database);
                    // The DAO stores info.impCount plus one, so callers pass the count before this
                    // delivery.
                    return notifiedTable.insertNotified(info);
                } catch (Exception e) {
                    return -1L;
                }
            }
        }.runWithRetry()).longValue();
    }

    /**
     * 通知済みコンテンツを取得。
     */
    public static ArrayList<NotificationInfo> loadNotified(final Context context, final boolean isDevelopping) {
        // The unchecked cast relies on execute returning an ArrayList or null.
        return (ArrayList<NotificationInfo>) new RetryTask() {
            @Override
            public final Object execute() throws Exception {
                String selection = null;
                String[] conditions = null;
                // Outside development mode, rows whose _push_setting is 2 are left out; in
                // development mode selection and args stay null, so every row is returned.
                if (!isDevelopping) {
                    conditions = new String[] { String.valueOf(2) };
                    selection = "_push_setting" + " <> ?";
                }

                // Rows go into this list, which is returned only after the cursor has been fully
                // walked.
                ArrayList<NotificationInfo> result = new ArrayList<NotificationInfo>();
                Cursor cursor = null;
                try {
                    // This reader opens the readable database, while the other methods open the
                    // writable one even to query.
                    SQLiteDatabase database = NoticeDatabaseHelper
                            .getInstance(context)
                            .getReadableDatabase();
                    // Newest rows come first by descending _id; _clicked_date, _action_count and
                    // _updated are not selected, so those fields stay at their defaults.
                    cursor = database
                            .query("notified_contents",
                                    new String[] { "_id", "_content_id", "_title", "_text",
                                            "_notified_date", "_imp_count", "_disp_count", "_click_count",
                                            "_destination", "_push_setting" },
                                    selection, conditions,
                                    null, null, "_id" + " desc");
                    // An empty result yields null rather than an empty list, so callers must
                    // handle null.
                    if (cursor.moveToFirst()) {
                        do {
                            NotificationInfo item = new NotificationInfo();
                            item.id = cursor
                                    .getInt(cursor.getColumnIndex("_id"));
                            item.contentId = cursor
                                    .getString(cursor.getColumnIndex("_content_id"));
                            item.title = cursor
                                    .getString(cursor.getColumnIndex("_title"));
                            item.text = cursor
                                    .getString(cursor.getColumnIndex("_text"));
                            item.notifiedDate = cursor
                                    .getString(cursor.getColumnIndex("_notified_date"));
                            item.impCount = cursor
                                    .getInt(cursor.getColumnIndex("_imp_count"));
                            item.dispCount = cursor
                                    .getInt(cursor.getColumnIndex("_disp_count"));
                            item.clickCount = cursor
                                    .getInt(cursor.getColumnIndex("_click_count"));
                            item.destination = cursor
                                    .getString(cursor.getColumnIndex("_destination"));
                            item.pushSetting = cursor
                                    .getInt(cursor.getColumnIndex("_push_setting"));

                            // Items are appended in cursor order, so the list keeps the descending
                            // _id order.
                            result.add(item);
                        } while (cursor.moveToNext());
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    // The failure is logged and the rows read so far are dropped by returning
                    // null.
                    Log.e("通知済みコンテンツ失敗", e);
                    return null;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return result;
            }

        }.runWithRetry();
    }

    /**
     * 通知済みコンテンツの存在確認
     * 
     * @return 処理の成否
     */
    public static boolean hasNotified(final Context context,
            final List<ContentCondition> conditions) {
        // True when at least one row matches any one of the conditions.
        Boolean result = (Boolean) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                Cursor notifyCursor = null;
                try {
                    SQLiteDatabase database = NoticeDatabaseHelper
                            .getInstance(context).getWritableDatabase();
                    NotifiedContentsDao notifiedTable = new NotifiedContentsDao(
                            database);
                    // findByConditions builds a single OR-joined query for all conditions, so one
                    // match among them is enough.
                    notifyCursor = notifiedTable
                            .findByConditions(conditions);

                    // A null cursor, which comes from a null or empty condition list, counts as
                    // not notified.
                    if (notifyCursor != null && notifyCursor.getCount() > 0) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                } finally {
                    // Closed in finally so the early true and false returns do not leave the
                    // cursor open.
                    if (notifyCursor != null) {
                        notifyCursor.close();
                    }
                }
            }
        }.runWithRetry();
        return result != null ? result : false;
    }

    /**
     * 通知済みコンテンツを取得する。
     */
    public static NotificationInfo findNotified(final Context context,
            final String contentId) {
        // Yields null when no row has this content id; only the first matching row is mapped.
        return (NotificationInfo) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                NotificationInfo notifiedInfo = null;
                Cursor cursor = null;
                try {
                    SQLiteDatabase database = NoticeDatabaseHelper
                            .getInstance(context).getWritableDatabase();

                    NotifiedContentsDao notifiedContentsTable = new NotifiedContentsDao(
                            database);

                    // The content id is bound as a parameter and matched exactly.
                    cursor = notifiedContentsTable.findByContentId(contentId);

                    // moveToFirst is needed because a new cursor sits before its first row; the
                    // mapping reads every column findByContentId selects.
                    if (cursor.moveToFirst()) {
                        notifiedInfo = new NotificationInfo();
                        notifiedInfo.id = cursor.getInt(cursor
                                .getColumnIndex("_id"));
                        notifiedInfo.contentId = cursor
                                .getString(cursor.getColumnIndex("_content_id"));
                        notifiedInfo.title = cursor.getString(cursor
                                .getColumnIndex("_title"));
                        notifiedInfo.text = cursor.getString(cursor
                                .getColumnIndex("_text"));
                        notifiedInfo.impCount = cursor
                                .getInt(cursor.getColumnIndex("_imp_count"));
                        notifiedInfo.notifiedDate = cursor
                                .getString(cursor.getColumnIndex("_notified_date"));
                        notifiedInfo.dispCount = cursor
                                .getInt(cursor.getColumnIndex("_disp_count"));
                        notifiedInfo.clickCount = cursor
                                .getInt(cursor.getColumnIndex("_click_count"));
                        notifiedInfo.clickedDate = cursor
                                .getString(cursor.getColumnIndex("_clicked_date"));
                        notifiedInfo.actionCount = cursor.getInt(cursor
                                .getColumnIndex("_action_count"));
                        notifiedInfo.destination = cursor
                                .getString(cursor.getColumnIndex("_destination"));
                        notifiedInfo.pushSetting = cursor
                                .getInt(cursor.getColumnIndex("_push_setting"));
                        notifiedInfo.updated = cursor
                                .getString(cursor.getColumnIndex("_updated"));
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    // 取得途中で失敗した場合はそこまでの内容を返す
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return notifiedInfo;
            }
        }.runWithRetry();
    }

    /**
     * 通知済みコンテンツを更新する。
     * 
     * @return 処理の成否
     */
    public static boolean updateNotified(final Context context, final NotificationInfo info) {
        Boolean result = (Boolean) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                try {
                    SQLiteDatabase database = NoticeDatabaseHelper.getInstance(context).getWritableDatabase();
                    NotifiedContentsDao notifiedTable = new NotifiedContentsDao(database);
                    // info.contentId selects the row and impCount is again stored plus one; only a
                    // negative result counts as failure, so an update that matched no row still
                    // reports true.
                    long updateResult = notifiedTable.updateNotified(info);
                    if (updateResult < 0) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
        }.runWithRetry();
        return result != null ? result : false;
    }

    /**
     * 通知済みコンテンツ情報を更新情報を更新する。（アクションカウントインクリメント）
     * 
     * @return 処理の成否
     */
    public static boolean incrementActionCount(final Context context, final String contentId) {
        Boolean result = (Boolean) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                try {
                    SQLiteDatabase database = NoticeDatabaseHelper.getInstance(context).getWritableDatabase();
                    NotifiedContentsDao notifiedTable = new NotifiedContentsDao(database);
                    // Returns true whenever execSQL does not throw, even if no row has this
                    // content id.
                    notifiedTable.incrementActionCount(contentId);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }.runWithRetry();
        return result != null ? result : false;
    }

    /**
     * 通知済みコンテンツ情報を更新情報を更新する。（クリック数更新）
     * 
     * @return 処理の成否
     */
    public static boolean recordClick(final Context context, final String contentId,
            final String action) {
        Boolean result = (Boolean) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                try {
                    SQLiteDatabase database = NoticeDatabaseHelper.getInstance(context).getWritableDatabase();
                    NotifiedContentsDao notifiedTable = new NotifiedContentsDao(database);
                    // Same rule as incrementActionCount: success means no exception, not that a
                    // row changed; action is stored as the row's _destination.
                    notifiedTable.recordClick(contentId, action);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }.runWithRetry();
        return result != null ? result : false;
    }

}
