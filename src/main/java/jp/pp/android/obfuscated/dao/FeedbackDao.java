/*
 * Writes one feedback row (content ID, URL, value and kind) to the feedback table through
 * insertRow, which gets this class's canonical name; the insert's result is not returned.
 */
package jp.pp.android.obfuscated.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import jp.pp.android.obfuscated.model.Feedback;

public final class FeedbackDao extends TableDao
{
    public FeedbackDao(SQLiteDatabase db)
    {
        super(db, "feedback");
    }

    public void insertFeedback(Feedback feedback)
    {
        ContentValues values = new ContentValues();
        values.put("_content_id", feedback.contentId);
        values.put("_url", feedback.url);
        values.put("_value", feedback.value);
        values.put("_kind", feedback.kind);

        insertRow(getDatabase(), "feedback", values, this.getClass().getCanonicalName());
    }
}
