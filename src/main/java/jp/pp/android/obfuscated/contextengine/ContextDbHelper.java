/*
 * Opens the SQLite database kept under the app files directory and creates its single triggers
 * table, with one row per stored record keyed by the pair of trigger id and sub id.
 */
package jp.pp.android.obfuscated.contextengine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class ContextDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    public ContextDbHelper(final Context context) {
        super(context, context
                .getFilesDir()
                + "/ppsdk/db/contextengine/contextengine.ppdb", null, DATABASE_VERSION);

        // 确保数据库的文件夹存在
        File f = new File(context.getFilesDir()
                + "/ppsdk/db/contextengine/contextengine.ppdb").getParentFile();
        // SQLiteOpenHelper opens the file only on first database access, so creating the folder
        // after the super call is early enough; a plain file sitting at the folder path is deleted
        // so the directory can be made.
        if (!f.exists()) {
            f.mkdirs();
        } else {
            if (f.isFile()) {
                f.delete();
                f.mkdirs();
            }
        }
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        String sql = "create table triggers (" +
                " context_trigger_id text not null," +
                " sub_context_trigger_id text not null," +
                " type integer not null," +
                "data blog," +
                "io int," +
                "primary key (context_trigger_id,sub_context_trigger_id)); ";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion) {}
}
