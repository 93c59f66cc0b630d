/*
 * Deletes every content_impression row that matches one content id and app id pair. It works on a
 * database and transaction owned by the caller and is built once per pair.
 */
package jp.pp.android.obfuscated.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * @exclude
 */
final class DeleteImpressionTask extends RetryTask {

    final String contentId;
    final String appId;
    final SQLiteDatabase database;

    DeleteImpressionTask(final SQLiteDatabase database1,
                         final String contentId,
                         final String appId) {
        super();

        this.database = database1;
        this.contentId = contentId;
        this.appId = appId;
    }

    @Override
    public Object execute() throws Exception {
        StringBuilder sb = new StringBuilder()
                .append("DELETE ")
                .append(" FROM ").append("content_impression")
                .append(" WHERE ").append("_content_id").append(" = ?")
                .append(" AND ").append("_app_id").append(" = ?")
                .append(";");

        SQLiteStatement stmt = null;
        try {
            // Both values are bound as parameters. Android's bindString throws
            // IllegalArgumentException for null, so a null id fails here rather than matching NULL
            // columns.
            stmt = database.compileStatement(sb.toString());
            stmt.bindString(1, contentId);
            stmt.bindString(2, appId);
            stmt.execute();
        } finally {
            // stmt stays null if compileStatement throws, so the check avoids closing nothing;
            // otherwise the statement is released even when execute fails.
            if (stmt != null) {
                stmt.close();
            }
        }

        return null;
    }

}
