/*
 * Reads every content_impression row and appends its content id, impression and app id to three
 * lists owned by the caller, which reads them after the task runs. It returns the _pc_id of the
 * last row read, and uses the caller's database and transaction as given.
 */
package jp.pp.android.obfuscated.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * @exclude
 */
final class LoadImpressionsTask extends RetryTask {

    /**
     * Raw lists shared with the caller. Entries at the same index in each list come from the same
     * row.
     */
    final ArrayList contentIds;
    final ArrayList impressions;
    final ArrayList appIds;
    final SQLiteDatabase database;

    LoadImpressionsTask(final SQLiteDatabase database1,
                        final ArrayList contentIds,
                        final ArrayList impressions,
                        final ArrayList appIds) {
        super();

        this.database = database1;
        this.contentIds = contentIds;
        this.impressions = impressions;
        this.appIds = appIds;
    }

    @Override
    public Object execute() throws Exception {

        StringBuilder sb = new StringBuilder()
        .append("SELECT ")
        .append("_content_id")
        .append(",  ")
        .append("_pc_id")
        .append(",  ")
        .append("_impression")
        .append(",  ")
        .append("_app_id")
        .append(" FROM ")
        .append("content_impression")
        .append(";");

        Cursor c = null;
        String pcId = null;

        try {
            c = database.rawQuery(sb.toString(), null);
            // After moveToFirst the loop runs exactly getCount times. For an empty table no list
            // changes and null is returned.
            int length = c.getCount();
            if (length > 0) {
                if (c.moveToFirst()) {
                    for (int i = 0; i < length; i++) {
                        contentIds.add(c.getString(c.getColumnIndex("_content_id")));
                        // This is overwritten on each row, so only the last row's value survives:
                        // rows with pc ids p1, p2, p3 in cursor order return p3. With no ORDER BY,
                        // that order is whatever SQLite yields.
                        pcId = c.getString(c.getColumnIndex("_pc_id"));
                        impressions.add(c.getInt(c.getColumnIndex("_impression")));
                        appIds.add(c.getString(c.getColumnIndex("_app_id")));
                        c.moveToNext();
                    }
                }
            }
            return pcId;
        } finally {
            // The cursor is closed even when a read throws.
            if (c != null) {
                c.close();
            }
        }
    }

}
