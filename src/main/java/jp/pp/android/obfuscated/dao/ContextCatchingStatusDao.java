/*
 * Keeps AdCampaign records in context_catching_status. insertRecord turns a campaign into column
 * values with toValues and inserts them through insertRow. findByPcAndContent selects a fixed
 * column list filtered by pc ID and content ID, and readList turns each resulting row into an
 * AdCampaign. countPending and countReady count rows by _processing_type, countReady also requires
 * _ng_flag '0', and deleteByContentAndPc removes rows by content ID and pc ID.
 */
package jp.pp.android.obfuscated.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import jp.pp.android.obfuscated.database.WhereClauseBuilder;
import jp.pp.android.obfuscated.model.AdCampaign;

public final class ContextCatchingStatusDao extends TableDao
{
    public ContextCatchingStatusDao(SQLiteDatabase db)
    {
        super(db, "context_catching_status");
    }

    /**
     * Counts rows whose _processing_type is '0'. It returns 0 when no count row is read, and it
     * lets query exceptions through after closing the cursor.
     */
    public int countPending()
    {
        String sql = countSql() + " WHERE _processing_type = '0';";
        Cursor cursor = null;
        int ret = 0;
        try
        {
            cursor = rawQuery2(sql);
            if (cursor.moveToFirst())
            {
                ret = cursor.getInt(0);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return ret;
    }

    public long insertRecord(AdCampaign campaign)
    {
        // toValues leaves out _id, _update_class, _created and _modified, so none of these is
        // taken from the campaign.
        ContentValues contentValues = toValues(campaign);
        return insertRow(getDatabase(), getTableName(), contentValues, getClass().getCanonicalName());
    }

    /**
     * Counts rows whose _processing_type is '1' and whose _ng_flag is '0'. Since countPending
     * needs type '0', no row is counted by both methods.
     */
    public int countReady()
    {
        String sql =
            countSql() + " WHERE _processing_type = '1'"
                + " AND _ng_flag = '0';";
        Cursor cursor = null;
        int ret = 0;
        try
        {
            cursor = rawQuery2(sql);
            if (cursor.moveToFirst())
            {
                ret = cursor.getInt(0);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Behaves like the method of the same name in ContentStatusDao, on this table: true once
     * execute runs, whatever the row count, and false on any failure, including a null argument to
     * bindString.
     */
    public boolean deleteByContentAndPc(String contentId, String pcId)
    {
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
                st.close();
            }
        }
    }

    public List<AdCampaign> findByPcAndContent(String pcId, String contentId)
    {
        String[] keys = {"_pc_id", "_content_id"};
        String[] args = {pcId, contentId};
        // The columns are listed one by one, and readList looks up each one by name, so a column
        // added to readList must also be added to this list.
        Cursor cursor =
            query2("SELECT _id , "
            + "_content_id , "
            + "_pc_id , "
            + "_inner_id , "
            + "_campaign_id , "
            + "_processing_type , "
            + "_kind , "
            + "_destination_url , "
            + "_start_date , "
            + "_end_date , "
            + "_catch_flag , "
            + "_max_catch , "
            + "_catch_count , "
            + "_condition , "
            + "_trigger_type , "
            + "_pda_id , "
            + "_extraction_date , "
            + "_post_action , "
            + "_destination_url , "
            + "_post_app_pkg , "
            + "_ppath_list , "
            + "_ng_flag , "
            + "_update_class , "
            + "_created , "
            + "_modified"
            + " from " + getTableName()
            + " " + WhereClauseBuilder.build(keys), args);
        // A null cursor gives an empty list instead of null, so callers can loop over the result
        // without a null check.
        if (cursor == null)
        {
            return new ArrayList<AdCampaign>();
        }
        // readList does not close the cursor, so this method closes it once the list is built.
        List<AdCampaign> dbList = readList(cursor);
        cursor.close();
        return dbList;
    }

    /**
     * Maps every row, from the first to the last, into an AdCampaign in cursor order; a null or
     * empty cursor gives an empty list.
     */
    private static ArrayList<AdCampaign> readList(Cursor cursor)
    {
        ArrayList<AdCampaign> ret = new ArrayList<AdCampaign>();
        if (cursor == null)
        {
            return ret;
        }
        // moveToFirst returns false for an empty result, which skips the loop. Otherwise the
        // do-while reads the current row before each moveToNext, so the first row is not skipped.
        if (cursor.moveToFirst())
        {
            AdCampaign model = null;
            do
            {
                model = new AdCampaign();
                model.id = cursor.getInt(cursor.getColumnIndex("_id"));
                model.contentId = cursor.getString(cursor.getColumnIndex("_content_id"));
                model.pcId = cursor.getString(cursor.getColumnIndex("_pc_id"));
                model.innerId = cursor.getString(cursor.getColumnIndex("_inner_id"));
                model.campaignId = cursor.getString(cursor.getColumnIndex("_campaign_id"));
                model.processingType = cursor.getInt(cursor.getColumnIndex("_processing_type"));
                model.kind = cursor.getString(cursor.getColumnIndex("_kind"));
                model.destinationUrl = cursor.getString(cursor.getColumnIndex("_destination_url"));
                model.startDate = cursor.getString(cursor.getColumnIndex("_start_date"));
                model.endDate = cursor.getString(cursor.getColumnIndex("_end_date"));
                model.catchFlag = cursor.getInt(cursor.getColumnIndex("_catch_flag"));
                model.maxCatch = cursor.getInt(cursor.getColumnIndex("_max_catch"));
                model.catchCount = cursor.getInt(cursor.getColumnIndex("_catch_count"));
                model.condition = cursor.getString(cursor.getColumnIndex("_condition"));
                model.triggerType = cursor.getInt(cursor.getColumnIndex("_trigger_type"));
                model.pdaId = cursor.getString(cursor.getColumnIndex("_pda_id"));
                model.postAction = cursor.getInt(cursor.getColumnIndex("_post_action"));
                model.extractionDate = cursor.getString(cursor.getColumnIndex("_extraction_date"));
                model.pdaId = cursor.getString(cursor.getColumnIndex("_pda_id"));
                model.postAppPkg = cursor.getString(cursor.getColumnIndex("_post_app_pkg"));
                model.ppathList = cursor.getString(cursor.getColumnIndex("_ppath_list"));
                model.ngFlag = cursor.getInt(cursor.getColumnIndex("_ng_flag"));
                model.updateClass = cursor.getString(cursor.getColumnIndex("_update_class"));
                model.created = cursor.getString(cursor.getColumnIndex("_created"));
                model.modified = cursor.getString(cursor.getColumnIndex("_modified"));
                ret.add(model);
            }
            while (cursor.moveToNext());
        }
        return ret;
    }

    /**
     * Builds the insert values from the campaign; the row ID and the audit-style columns that
     * readList also reads are not set here.
     */
    private static ContentValues toValues(AdCampaign model)
    {
        ContentValues values = new ContentValues();
        values.put("_content_id", model.contentId);
        values.put("_pc_id", model.pcId);
        values.put("_inner_id", model.innerId);
        values.put("_campaign_id", model.campaignId);
        values.put("_processing_type", model.processingType);
        values.put("_kind", model.kind);
        values.put("_destination_url", model.destinationUrl);
        values.put("_start_date", model.startDate);
        values.put("_end_date", model.endDate);
        values.put("_catch_flag", model.catchFlag);
        values.put("_max_catch", model.maxCatch);
        values.put("_catch_count", model.catchCount);
        values.put("_condition", model.condition);
        values.put("_trigger_type", model.triggerType);
        values.put("_pda_id", model.pdaId);
        values.put("_extraction_date", model.extractionDate);
        values.put("_post_action", model.postAction);
        values.put("_post_app_pkg", model.postAppPkg);
        values.put("_ppath_list", model.ppathList);
        values.put("_ng_flag", model.ngFlag);
        return values;
    }
}
