/*
 * Stores ad content records in content_status and reads them back as AdContent objects.
 * insertStatus maps the model's fields to columns and inserts through TableDao.insertRow. queryOne
 * appends a WhereClauseBuilder clause to "SELECT * FROM content_status" and maps the first row
 * back; the two find methods call it with their own key and argument lists. countAll counts the
 * rows, and deleteByContentAndPc removes rows by content ID and pc ID.
 */
package jp.pp.android.obfuscated.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import jp.pp.android.obfuscated.database.WhereClauseBuilder;
import jp.pp.android.obfuscated.model.AdContent;

public final class ContentStatusDao extends TableDao
{
    public ContentStatusDao(SQLiteDatabase db)
    {
        super(db, "content_status");
    }

    /**
     * Exceptions from the query reach the caller, and the finally block still closes the cursor.
     * COUNT(*) yields one row even for an empty table, so the fallback 0 below is used only when
     * moveToFirst fails.
     */
    public int countAll()
    {
        Cursor cursor = null;
        try
        {
            cursor = rawQuery2(countSql());
            if (cursor.moveToFirst())
            {
                return cursor.getInt(0);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return 0;
    }

    public long insertStatus(AdContent model)
    {
        // The row goes through insertRow, which passes this class's canonical name to
        // DbHelper.putAuditFields before inserting. A column name that the table lacks makes
        // SQLiteDatabase.insert return -1 instead of throwing.
        SQLiteDatabase db = getDatabase();
        String tableName = getTableName();
        ContentValues values = new ContentValues();
        // @formatter:off
        values.put("_content_id", model.contentId);
        // queryOne reads several columns that are not put here, such as _id, _ng_flag,
        // _expression_date and _content_recation_flag, so on a new row their values do not come
        // from the model.
        values.put("_cdm_id", model.cdmId);
        values.put("_pc_id", model.pcId);
        values.put("_campaign_id", model.campaignId);
        values.put("_title", model.title);
        values.put("_tag", model.tag);
        values.put("_display_text1", model.displayText1);
        values.put("_display_text2", model.displayText2);
        values.put("_display_text3", model.displayText3);
        values.put("_display_text4", model.displayText4);
        values.put("_display_text5", model.displayText5);
        values.put("_display_url1", model.displayUrl1);
        values.put("_display_url2", model.displayUrl2);
        values.put("_display_url3", model.displayUrl3);
        values.put("_display_url4", model.displayUrl4);
        values.put("_display_url5", model.displayUrl5);
        values.put("_display_url6", model.displayUrl6);
        values.put("_destination_url", model.destinationUrl);
        values.put("_after_click_kind", model.afterClickKind);
        values.put("_after_click_argument", model.afterClickArgument);
        values.put("_start_date", model.startDate);
        values.put("_end_date", model.endDate);
        values.put("_app_id", model.appId);
        values.put("_device_id", model.deviceId);
        values.put("_area_id", model.areaId);
        values.put("_unupdate_count", model.unupdateCount);
        values.put("_expression_count", model.expressionCount);
        values.put("_extraction_date", model.extractionDate);
        values.put("_agent_id1", model.agentId1);
        values.put("_agent_id2", model.agentId2);
        values.put("_client_id", model.clientId);
        values.put("_client_content_id", model.clientContentId);
        values.put("_ppath_list", model.ppathList);
        values.put("_profile", model.profile);
        values.put("_filter", model.filter);
        values.put("_score", model.score);
        values.put("_trigger_score", model.triggerScore);
        values.put("_push_setting", model.pushSetting);
        values.put("_client_parameter", model.clientParameter);
        // @formatter:on
        return insertRow(db, tableName, values, getClass().getCanonicalName());
    }

    /**
     * keys go to WhereClauseBuilder and args go to rawQuery as bind arguments; the find methods
     * list them in matching order, column for value.
     */
    private AdContent queryOne(String[] keys, String[] args, String orderBy)
    {
        StringBuilder sql = new StringBuilder();
        sql.append(selectAllSql());
        sql.append(WhereClauseBuilder.build(keys));
        // orderBy is appended as is, right after the WHERE clause, with no space or keyword added.
        // Both callers pass null, which TextUtils.isEmpty treats as empty.
        sql.append(TextUtils.isEmpty(orderBy) ? "" : orderBy);
        Cursor cursor = query2(sql.toString(), args);
        // A null cursor is treated the same as no match, and the method returns null.
        if (cursor == null)
        {
            return null;
        }
        AdContent model = null;
        // Only the first row is mapped. If several rows share the keys, the rest are ignored, and
        // with no orderBy the order SQLite returns them in decides which row wins.
        if (cursor.moveToFirst())
        {
            model = new AdContent();
            // @formatter:off
            model.id = cursor.getInt(cursor.getColumnIndex("_id"));
            // Each field is found by its column name, so neither the order of these lines nor the
            // column order of SELECT * matters.
            model.contentId = cursor.getString(cursor.getColumnIndex("_content_id"));
            model.cdmId = cursor.getString(cursor.getColumnIndex("_cdm_id"));
            model.pcId = cursor.getString(cursor.getColumnIndex("_pc_id"));
            model.campaignId = cursor.getString(cursor.getColumnIndex("_campaign_id"));
            model.title = cursor.getString(cursor.getColumnIndex("_title"));
            model.triggerScore = cursor.getFloat(cursor.getColumnIndex("_trigger_score"));
            model.score = cursor.getFloat(cursor.getColumnIndex("_score"));
            model.tag = cursor.getString(cursor.getColumnIndex("_tag"));
            model.displayText1 = cursor.getString(cursor.getColumnIndex("_display_text1"));
            model.displayText2 = cursor.getString(cursor.getColumnIndex("_display_text2"));
            model.displayText3 = cursor.getString(cursor.getColumnIndex("_display_text3"));
            model.displayText4 = cursor.getString(cursor.getColumnIndex("_display_text4"));
            model.displayText5 = cursor.getString(cursor.getColumnIndex("_display_text5"));
            model.displayUrl1 = cursor.getString(cursor.getColumnIndex("_display_url1"));
            model.displayUrl2 = cursor.getString(cursor.getColumnIndex("_display_url2"));
            model.displayUrl3 = cursor.getString(cursor.getColumnIndex("_display_url3"));
            model.displayUrl4 = cursor.getString(cursor.getColumnIndex("_display_url4"));
            model.displayUrl5 = cursor.getString(cursor.getColumnIndex("_display_url5"));
            model.displayUrl6 = cursor.getString(cursor.getColumnIndex("_display_url6"));
            model.destinationUrl = cursor.getString(cursor.getColumnIndex("_destination_url"));
            model.afterClickKind = cursor.getString(cursor.getColumnIndex("_after_click_kind"));
            model.afterClickArgument = cursor.getString(cursor.getColumnIndex("_after_click_argument"));
            model.startDate = cursor.getString(cursor.getColumnIndex("_start_date"));
            model.endDate = cursor.getString(cursor.getColumnIndex("_end_date"));
            model.appId = cursor.getString(cursor.getColumnIndex("_app_id"));
            model.deviceId = cursor.getString(cursor.getColumnIndex("_device_id"));
            model.areaId = cursor.getString(cursor.getColumnIndex("_area_id"));
            model.unupdateCount = cursor.getInt(cursor.getColumnIndex("_unupdate_count"));
            model.expressionCount = cursor.getInt(cursor.getColumnIndex("_expression_count"));
            model.contentReactionFlag = cursor.getInt(cursor.getColumnIndex("_content_recation_flag"));
            model.extractionDate = cursor.getString(cursor.getColumnIndex("_extraction_date"));
            model.agentId1 = cursor.getString(cursor.getColumnIndex("_agent_id1"));
            model.agentId2 = cursor.getString(cursor.getColumnIndex("_agent_id2"));
            model.clientId = cursor.getString(cursor.getColumnIndex("_client_id"));
            model.clientContentId = cursor.getString(cursor.getColumnIndex("_client_content_id"));
            model.ngFlag = cursor.getInt(cursor.getColumnIndex("_ng_flag"));
            model.updateClass = cursor.getString(cursor.getColumnIndex("_update_class"));
            model.created = cursor.getString(cursor.getColumnIndex("_created"));
            model.modified = cursor.getString(cursor.getColumnIndex("_modified"));
            model.ppathList = cursor.getString(cursor.getColumnIndex("_ppath_list"));
            model.profile = cursor.getString(cursor.getColumnIndex("_profile"));
            model.filter = cursor.getString(cursor.getColumnIndex("_filter"));
            model.expressionDate = cursor.getString(cursor.getColumnIndex("_expression_date"));
            model.pushSetting = cursor.getInt(cursor.getColumnIndex("_push_setting"));
            model.clientParameter = cursor.getString(cursor.getColumnIndex("_client_parameter"));
            // @formatter:on
        }
        // The cursor is closed whether or not a row was found, and model stays null when none was.
        cursor.close();
        return model;
    }

    /**
     * Matches on pc ID and content ID together, with no ordering, and returns null when nothing
     * matches.
     */
    public AdContent findByPcAndContent(String pcId, String contentId)
    {
        String[] keys = {"_pc_id", "_content_id"};
        String[] args = {pcId, contentId};
        String orderby = null;
        return queryOne(keys, args, orderby);
    }

    /**
     * Matches on content ID alone, so when several pc IDs share a content ID the result is the
     * first row SQLite yields.
     */
    public AdContent findByContentId(String contentId)
    {
        String[] keys = {"_content_id"};
        String[] args = {contentId};
        return queryOne(keys, args, null);
    }

    /**
     * 指定のKeyに対応するものを削除する
     *
     * @param contentId
     * @param pcId
     * @return
     */
    public boolean deleteByContentAndPc(String contentId, String pcId)
    {
        // Returns true once the DELETE runs, whether it removed no rows or many. It returns false
        // if compiling, binding or executing fails. bindString throws on a null argument, so a
        // null contentId or pcId also gives false.
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ").append(getTableName())
           .append(" WHERE ").append("_content_id").append(" = ?")
           .append(" AND ").append("_pc_id").append(" = ?")
           .append(";");

        SQLiteStatement st = null;
        try
        {
            st = getDatabase().compileStatement(sql.toString());
            st.bindString(1, contentId);
            st.bindString(2, pcId);
            st.execute();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            if (st != null)
            {
                // The compiled statement is closed on both the success and failure paths,
                // including after a failed bind.
                st.close();
            }
        }
    }
}
