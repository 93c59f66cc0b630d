/*
 * Static entry points that read and update the common push configuration row, each running its
 * database work inside an anonymous RetryTask through runWithRetry. loadConfig maps the first
 * pink_configuration row into a PinkConfig, and updateConfigCounts passes its arguments to
 * PushConfigTable.updateConfig and turns the outcome into a boolean.
 */
package jp.pp.android.push;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.pp.android.obfuscated.database.RetryTask;

/**
 * 通知数・通知間隔・お休み関連データのDB操作IF（RetryTaskサポート）
 */
public final class NoticeStore {

    /**
     * お知らせ設定情報を取得する。
     * 
     * @return ※マスタ情報が登録されていない場合nullを返却する
     */
    public static PinkConfig loadConfig(final Context context) {
        // The value from runWithRetry is cast straight to PinkConfig, so execute must return a
        // PinkConfig or null.
        return (PinkConfig) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                PinkConfig config = null;
                Cursor cursor = null;
                try {
                    SQLiteDatabase database = NoticeDatabaseHelper.getInstance(context).getWritableDatabase();
                    PushConfigTable pushConfigTable = new PushConfigTable(database);
                    cursor = pushConfigTable.queryConfig();
                    // Only the first row is read; with no row the method yields null instead of a
                    // default configuration.
                    if (cursor.moveToFirst()) {
                        config = new PinkConfig();
                        // Columns are looked up by name, so the mapping does not depend on the
                        // column order queryConfig returns; text columns such as _last_push_time
                        // can come back null.
                        config.noticeMaxCount = cursor.getInt(cursor.getColumnIndex("_notice_max_count"));
                        config.noticeCount = cursor.getInt(cursor.getColumnIndex("_notice_count"));
                        config.iconResourceId = cursor.getInt(cursor.getColumnIndex("_icon_resource_id"));
                        config.showFlag = cursor.getInt(cursor.getColumnIndex("_show_flag"));
                        config.pushFlag = cursor.getInt(cursor.getColumnIndex("_push_flag"));
                        config.stopFlag = cursor.getInt(cursor.getColumnIndex("_stop_flag"));
                        config.pushIntervalTime = cursor.getInt(cursor.getColumnIndex("_push_interval_time"));
                        config.userPushIntervalTime = cursor.getInt(cursor.getColumnIndex("_user_push_interval_time"));
                        config.lastPushTime = cursor.getString(cursor.getColumnIndex("_last_push_time"));
                        config.pushLimit = cursor.getInt(cursor.getColumnIndex("_push_limit"));
                        config.ngStartTime = cursor.getString(cursor.getColumnIndex("_ng_start_time"));
                        config.ngEndTime = cursor.getString(cursor.getColumnIndex("_ng_end_time"));
                        config.configUpdateTime = cursor.getString(cursor.getColumnIndex("_config_update_time"));
                        config.countResetTime = cursor.getString(cursor.getColumnIndex("_count_reset_time"));
                        config.updated = cursor.getString(cursor.getColumnIndex("_updated"));
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    // 取得途中で失敗した場合はそこまでの内容を返す
                } finally {
                    // The cursor is closed on every path, including the early null return and a
                    // caught exception.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return config;
            }
        }.runWithRetry();
    }

    /**
     * マスタ情報を更新する。
     * 
     * @return 成功/失敗
     */
    public static boolean updateConfigCounts(final Context context, final PushConfigGetter config, final int maxCount, final boolean increment) {
        // Held as a Boolean because runWithRetry returns Object; a null result is mapped to false
        // below.
        Boolean result = (Boolean) new RetryTask() {

            @Override
            public final Object execute() throws Exception {
                try {
                    SQLiteDatabase database = NoticeDatabaseHelper.getInstance(context).getWritableDatabase();
                    PushConfigTable pushConfigTable = new PushConfigTable(database);
                    long updateResult = pushConfigTable.updateConfig(config, maxCount, increment);
                    // A negative value from updateConfig counts as failure, and any exception also
                    // yields false, so execute does not throw.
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
}
