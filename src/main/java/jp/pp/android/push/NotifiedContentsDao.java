/*
 * Data access for the notified_contents table, one row per delivered content matched by
 * _content_id. Insert and update share buildValues and both store the caller's impression count
 * plus one; lookups return raw cursors the caller must close; click and action events use in-place
 * SQL increments, so counts are not read back first. Timestamps come from
 * DateUtil.nowDateTimeMinutes.
 */
package jp.pp.android.push;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.pp.android.obfuscated.dao.TableDao;
import jp.pp.android.obfuscated.util.DateUtil;

public final class NotifiedContentsDao extends TableDao
{
    public NotifiedContentsDao(SQLiteDatabase db)
    {
        super(db, "notified_contents");
    }

    /**
     * Only an insert writes _content_id, since updates select the row by it; _notified_date and
     * _updated get the same timestamp, and a null destination is left out so an update keeps the
     * stored value.
     */
    private static ContentValues buildValues(boolean insert, NotificationInfo notificationInfo)
    {
        ContentValues values = new ContentValues();
        String now = DateUtil.nowDateTimeMinutes();
        if (insert) {
            values.put("_content_id", notificationInfo.contentId);
        }

        values.put("_title", notificationInfo.title);
        values.put("_text", notificationInfo.text);
        values.put("_notified_date", now);
        values.put("_push_setting", notificationInfo.pushSetting);
        values.put("_updated", now);
        if (notificationInfo.destination != null) {
            values.put("_destination", notificationInfo.destination);
        }
        return values;
    }

    public long insertNotified(NotificationInfo notificationInfo)
    {
        ContentValues values = buildValues(true, notificationInfo);
        // The stored count is one more than the caller's, e.g. impCount 2 is written as 3.
        values.put("_imp_count", notificationInfo.impCount + 1);
        return getDatabase().insert("notified_contents", null, values);
    }

    public int updateNotified(NotificationInfo notificationInfo)
    {
        ContentValues values = buildValues(false, notificationInfo);
        values.put("_imp_count", notificationInfo.impCount + 1);
        // Returns the number of rows changed, 0 when no row has this content id; every row sharing
        // the id is updated.
        return getDatabase().update("notified_contents", values, "_content_id = ?",
            new String[]
            {
                notificationInfo.contentId
            });
    }

    /**
     * 通知済みコンテンツを取得する。
     */
    public Cursor findByContentId(String contentId)
    {
        // Selects every column of the matching rows; the caller owns and must close the cursor.
        return getDatabase().query("notified_contents",
            new String[] {
                "_id",
                "_content_id",
                "_title",
                "_text",
                "_imp_count",
                "_notified_date",
                "_disp_count",
                "_click_count",
                "_clicked_date",
                "_action_count",
                "_destination",
                "_push_setting",
                "_updated"
            }, "_content_id = ?",
            new String[] {
                contentId
            }, null, null, null);
    }

    /**
     * 通知済みコンテンツを取得する。
     */
    public Cursor findByConditions(List<ContentCondition> conditions)
    {

        // No conditions yields null instead of a cursor, which callers must check for.
        if (conditions == null || conditions.size() == 0)
        {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        List<String> selectionArgs = new ArrayList<String>();
        int i = 0;
        // Each condition becomes one parenthesised AND group and the groups are joined by OR, e.g.
        // id A with dispCount 0, clickCount 3, actionCount 0 gives ( _content_id = ? AND
        // _disp_count = 0 AND _click_count > 0 AND _action_count = 0 ).
        for (ContentCondition condition : conditions)
        {
            if (i != 0) {
                builder.append(" OR ");
            }
            builder.append(" ( ");
            builder.append("_content_id = ?");
            // The id is bound as a parameter while the count tests are written into the SQL;
            // String.valueOf turns a null id into the text null.
            selectionArgs.add(String.valueOf(condition.contentId));
            builder.append(" AND ");
            // 0 の場合は未発生、それ以外は1回以上発生していることを条件とする
            builder.append(condition.dispCount == 0 ? "_disp_count = " + condition.dispCount : "_disp_count > 0");
            builder.append(" AND ");
            builder.append(condition.clickCount == 0 ? "_click_count = " + condition.clickCount : "_click_count > 0");
            builder.append(" AND ");
            builder.append(condition.actionCount == 0 ? "_action_count = " + condition.actionCount : "_action_count > 0");
            builder.append(" ) ");
            i++;
        }
        String selection = builder.toString();

        // Only _id is selected; hasNotified uses the result just for its row count.
        return getDatabase()
            .query("notified_contents", new String[] {
                "_id"
            }, selection, selectionArgs.toArray(new String[selectionArgs.size()]), null, null, null);
    }

    /**
     * クリック操作による通知済みコンテンツの更新（クリック数更新）
     */
    public void recordClick(String contentId, String action)
    {

        String updated = DateUtil.nowDateTimeMinutes();

        StringBuilder sb = new StringBuilder();

        // Both _disp_count and _click_count rise by one in a single statement, and the same minute
        // timestamp fills _clicked_date and _updated.
        sb.append("update " + "notified_contents" + " ");
        sb.append("set " + "_disp_count" + " = ");
        sb.append("_disp_count" + " + 1, ");
        sb.append("_click_count" + " = ");
        sb.append("_click_count" + " + 1, ");
        sb.append("_clicked_date" + " = ?, ");
        sb.append("_destination" + " = ?, ");
        sb.append("_updated" + " = ? ");
        sb.append("where " + "_content_id" + " = ?;");

        // The argument order must follow the placeholders: clicked date, destination, updated,
        // content id.
        getDatabase().execSQL(sb.toString(), new String[] { updated, action, updated, contentId });
    }

    /**
     * 通知済みコンテンツ情報の更新（アクションカウントインクリメント）
     */
    public void incrementActionCount(String contentId)
    {
        String updated = DateUtil.nowDateTimeMinutes();
        StringBuilder sb = new StringBuilder();
        sb.append("update " + "notified_contents" + " ");
        sb.append("set " + "_action_count" + " = ");
        sb.append("_action_count" + " + 1, ");
        sb.append("_updated" + " = ? ");
        sb.append("where " + "_content_id" + " = ?;");
        getDatabase().execSQL(sb.toString(), new String[] { updated, contentId });
    }
}
