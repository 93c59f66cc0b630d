/*
 * Keeps an impression count for each content and app pair in the content_impression table.
 * getImpression reads the count, insertImpression adds a row that starts at 1, and
 * updateImpression overwrites the count with a value the caller passes in. Nothing here reads and
 * writes in one step, so a caller that counts up must read with getImpression and then write back
 * with updateImpression or insertImpression.
 */
package jp.pp.android.obfuscated.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.pp.android.obfuscated.database.DbHelper;

public final class ContentImpressionDao extends TableDao
{
    public ContentImpressionDao(SQLiteDatabase db)
    {
        super(db, "content_impression");
    }

    public int getImpression(String contentId, String appId)
    {
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ").append("_impression")
           .append(" FROM ").append("content_impression")
           .append(" WHERE ").append("_content_id").append(" = ?")
           .append(" AND ").append("_app_id").append(" = ?")
           .append(";");
        Cursor cursor = null;
        // This stays 0 when no row matches; a failed query is thrown to the caller.
        // A caller cannot tell a missing row from a zero count.
        int impression = 0;
        try
        {
            // Any exception from the query is wrapped in a RuntimeException, and the finally block
            // still closes the cursor.
            cursor = DbHelper.rawQuery(getDatabase(), sql, new String[]{ contentId, appId });

            // Only the first matching row is read, and any further rows for the same pair are
            // ignored.
            if (cursor.moveToFirst())
            {
                impression = cursor.getInt(cursor.getColumnIndex("_impression"));
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return impression;
    }

    public long insertImpression(String contentId, String pcId, String appId)
    {
        ContentValues values = new ContentValues();
        values.put("_content_id", contentId);
        values.put("_pc_id", pcId);
        values.put("_impression", 1);
        values.put("_app_id", appId);

        // This calls insert directly instead of insertRow, so DbHelper.putAuditFields is not
        // applied to this row; SQLiteDatabase.insert returns the new row ID, or -1 on failure.
        return getDatabase().insert("content_impression", null, values);
    }

    public void updateImpression(String contentId, String impression, String appId)
    {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE content_impression")
           .append(" SET ").append("_impression").append(" = ?")
           .append(" WHERE ").append("_content_id").append(" = ?")
           .append(" AND ").append("_app_id").append(" = ?")
           .append(";");
        // The bind order must follow the placeholders: new count, then content ID, then app ID. pc
        // ID is not matched, so every row for the pair is changed, and a pair with no row changes
        // nothing without error.
        getDatabase().execSQL(sql.toString(), new String[]{ impression, contentId, appId });
    }
}
