/*
 * Reads and writes the pink_configuration table that holds the stored push settings and counters.
 * No update here has a where clause, so each one writes every row of the table.
 * insertDefaultConfig creates a row with initial values; updateConfig, resetNoticeCount, markShown
 * and updateNoticeCount change it, and queryConfig reads it back. Every write stamps _updated with
 * the value from DateUtil.nowDateTimeMinutes.
 */
package jp.pp.android.push;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import jp.pp.android.obfuscated.dao.TableDao;
import jp.pp.android.obfuscated.util.DateUtil;

public final class PushConfigTable extends TableDao {

    public PushConfigTable(SQLiteDatabase database) {
        super(database, "pink_configuration");
    }

    /**
     * プッシュ通知の受信数などの設定を更新する
     *
     * @param config
     *            プッシュ通知の受信数などの設定情報
     * @param iconId
     *            プッシュ通知のアイコン情報
     * @param updatedFlag
     *            アイコン情報を更新するかどうか
     * @return 更新されたレコード数
     */
    public final int updateConfig(PushConfigGetter config, int iconId, boolean updatedFlag) {
        // Writes only values that were received: -1 ints and empty time strings are skipped, so
        // stored values persist. For example, a config holding only maxNoticeCount=5 changes just
        // _notice_max_count plus the two timestamps. The icon is written only when updatedFlag is
        // true. priorityLevel, packagePriorities and _notice_count are not touched.
        ContentValues values = new ContentValues();
        if (config.maxNoticeCount != -1)
            values.put("_notice_max_count", config.maxNoticeCount);
        if (config.syncStopFlag != -1)
            values.put("_stop_flag", config.syncStopFlag);
        if (config.pushIntervalTime != -1)
            values.put("_push_interval_time", config.pushIntervalTime);
        if (config.userPushIntervalTime != -1)
            values.put("_user_push_interval_time", config.userPushIntervalTime);
        if (config.pushLimit != -1)
            values.put("_push_limit", config.pushLimit);
        if (!TextUtils.isEmpty(config.ngStartTime))
            values.put("_ng_start_time", config.ngStartTime);
        if (!TextUtils.isEmpty(config.ngEndTime))
            values.put("_ng_end_time", config.ngEndTime);
        if (updatedFlag)
            values.put("_icon_resource_id", iconId);

        String datetime = DateUtil.nowDateTimeMinutes();
        values.put("_updated", datetime);
        values.put("_config_update_time", datetime);

        return getDatabase().update("pink_configuration", values, null, null);
    }

    /**
     * プッシュ通知の受信数などの初期設定値を追加する
     *
     * @param iconId
     *            プッシュ通知のアイコン情報
     * @return 登録されたレコードID
     */
    public final long insertDefaultConfig(int iconId) {

        // Numeric columns start at 0, and _ng_start_time and _ng_end_time at "NONE". The three
        // time columns share one timestamp. insert returns -1 if the row cannot be added.
        final int INIT_NUM = 0;
        ContentValues values = new ContentValues();
        values.put("_notice_max_count", INIT_NUM);
        values.put("_notice_count", INIT_NUM);
        values.put("_icon_resource_id", iconId);
        values.put("_show_flag", INIT_NUM);
        values.put("_push_flag", INIT_NUM);
        values.put("_stop_flag", INIT_NUM);
        values.put("_push_interval_time", INIT_NUM);
        values.put("_user_push_interval_time", INIT_NUM);
        values.put("_push_limit", INIT_NUM);
        values.put("_ng_start_time", "NONE");
        values.put("_ng_end_time", "NONE");

        String datetime = DateUtil.nowDateTimeMinutes();
        values.put("_config_update_time", datetime);
        values.put("_count_reset_time", datetime);
        values.put("_updated", datetime);

        return getDatabase().insert("pink_configuration", null, values);
    }

    /**
     * プッシュ通知の受信カウント数をリセットする
     */
    public final void resetNoticeCount() {
        // One timestamp fills both bound parameters, so _count_reset_time and _updated match.
        String datetime = DateUtil.nowDateTimeMinutes();

        StringBuilder query = new StringBuilder();
        query.append("update pink_configuration ")
                .append("set _notice_count = 0, ")
                .append("_count_reset_time = ?, ")
                .append("_updated = ?;");

        getDatabase().execSQL(query.toString(), new String[] {
                datetime, datetime
        });
    }

    /**
     * プッシュ通知の受信数などの設定を行った状態にする
     */
    public final int markShown() {
        // Sets _show_flag to 1 on every row and returns the number of rows changed.
        ContentValues values = new ContentValues();
        values.put("_show_flag", 1);
        values.put("_updated", DateUtil.nowDateTimeMinutes());
        return getDatabase().update("pink_configuration", values, null, null);
    }

    /**
     * プッシュ通知のカウント数を更新する
     *
     * @param count
     *            プッシュ通知の受信数
     * @return 更新されたレコード数
     */
    public final int updateNoticeCount(int count) {
        // Overwrites the count rather than adding to it, and writes one timestamp to both
        // _last_push_time and _updated.
        ContentValues values = new ContentValues();
        values.put("_notice_count", count);

        String datetime = DateUtil.nowDateTimeMinutes();
        values.put("_last_push_time", datetime);
        values.put("_updated", datetime);

        return getDatabase().update("pink_configuration", values, null, null);
    }

    /**
     * プッシュ通知の受信数などの設定の検出のためCursorを生成する
     *
     * @return プッシュ通知の受信数などの設定に関する情報が入ったCursor
     */
    public final Cursor queryConfig() {
        // Returns all rows with the fifteen listed columns; the caller owns the Cursor and must
        // close it.
        return getDatabase().query(
                "pink_configuration",
                new String[] {
                        "_notice_max_count", "_notice_count",
                        "_icon_resource_id", "_show_flag",
                        "_push_flag", "_stop_flag",
                        "_push_interval_time",
                        "_user_push_interval_time",
                        "_last_push_time", "_push_limit",
                        "_ng_start_time", "_ng_end_time",
                        "_config_update_time",
                        "_count_reset_time",
                        "_updated"
                }, null, null, null, null, null);
    }
}
