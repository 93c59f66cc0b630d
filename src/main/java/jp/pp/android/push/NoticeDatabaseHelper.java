/*
 * Owns the one SQLite database that stores notified contents and the common push configuration,
 * kept under the app's files directory in ppsdk/db. getInstance hands every caller the same
 * helper, onCreate builds both tables at schema version 3 with every column the upgrades add, and
 * onUpgrade brings older files to that layout by adding columns one at a time through addColumns.
 * The stores and tasks open connections through getInstance, so the table and column names here
 * must match theirs.
 */
package jp.pp.android.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import jp.pp.android.tccm.logging.Log;

public final class NoticeDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and guarded by that method's class lock.
     */
    private static NoticeDatabaseHelper instance = null;

    private NoticeDatabaseHelper(Context context) {
        // An absolute path as the name makes SQLiteOpenHelper open the file there instead of in
        // the default databases directory; version 3 decides whether onCreate or onUpgrade runs.
        super(context, context.getFilesDir() + "/ppsdk/db/pp_pink.ppdb", null, 3);

        // The parent directory has to exist before the database is opened; if a plain file sits at
        // that path it is deleted and replaced by a directory.
        File dbPath = new File(context.getFilesDir() + "/ppsdk/db/pp_pink.ppdb").getParentFile();
        if (!dbPath.exists()) {
            dbPath.mkdirs();
        } else if (dbPath.isFile()) {
            dbPath.delete();
            dbPath.mkdirs();
        }
    }

    /**
     * Synchronized so concurrent first calls create only one helper; the context of the first call
     * is kept, and later context arguments are ignored.
     */
    public synchronized static NoticeDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 通知済みコンテンツテーブル
        db.execSQL("create table " +
                        "notified_contents" + " ( " +
                        "_id" + " integer primary key autoincrement, " +
                        "_content_id" + " text not null, " +
                        "_title" + " text, " +
                        "_text" + " text, " +
                        "_imp_count" + " integer default 0, " +
                        "_notified_date" + " text not null, " +
                        "_disp_count" + " integer default 0, " +
                        "_click_count" + " integer default 0, " +
                        "_clicked_date" + " text, " +
                        "_action_count" + " integer default 0, " +
                        "_destination" + " text, " +
                        "_push_setting" + " integer default 0, " +
                        "_updated" + " text not null " +
                        " ); ");

        // お知らせ共通設定テーブル
        db.execSQL("create table " +
                        "pink_configuration" + " ( " +
                        "_notice_max_count" + " integer default 0, " +
                        "_notice_count" + " integer default 0, " +
                        "_icon_resource_id" + " integer, " +
                        "_show_flag" + " integer default 0, " +
                        "_push_flag" + " integer default 0, " +
                        "_stop_flag" + " integer default 0, " +
                        "_push_interval_time" + " integer default 0, " +
                        "_user_push_interval_time" + " integer default 0, " +
                        "_last_push_time" + " text, " +
                        "_push_limit" + " integer default 0, " +
                        "_ng_start_time" + " text, " +
                        "_ng_end_time" + " text, " +
                        "_config_update_time" + " text, " +
                        "_count_reset_time" + " text, " +
                        "_updated" + " text " +
                        " ); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks are cumulative, not else-if: going from 1 to 3 adds the six configuration
        // columns, the four content columns, then _user_push_interval_time, while a version 2 file
        // runs only the second block.
        if (oldVersion <= 1) {
            String[] targetColumns = null;
            String[] targetColumnTypes = null;
            String[] targetColumnDefaults = null;

            // 通知共通設定テーブルへ設定値を追加
            targetColumns = new String[] {
                    "_stop_flag",
                    "_push_interval_time",
                    "_last_push_time",
                    "_push_limit",
                    "_ng_start_time",
                    "_ng_end_time"
            };
            targetColumnTypes = new String[] {
                    "INTEGER",
                    "INTEGER",
                    "TEXT",
                    "INTEGER",
                    "TEXT",
                    "TEXT"
            };
            // Defaults line up by index with their columns and types; null means the column is
            // added without a DEFAULT clause, so existing rows read NULL there.
            targetColumnDefaults = new String[] { "0", "0", null, "0", null, null };
            addColumns(db, "pink_configuration", targetColumns, targetColumnTypes, targetColumnDefaults);

            // 通知済みコンテンツテーブルへ設定値を追加
            targetColumns = new String[] {
                    "_imp_count",
                    "_disp_count",
                    "_action_count",
                    "_push_setting"
            };
            targetColumnTypes = new String[] {
                    "INTEGER",
                    "INTEGER",
                    "INTEGER",
                    "INTEGER"
            };
            targetColumnDefaults = new String[] { "0", "0", "0", "0" };
            addColumns(db, "notified_contents", targetColumns, targetColumnTypes, targetColumnDefaults);
        }
        if (oldVersion <= 2) {
            String[] targetColumns = null;
            String[] targetColumnTypes = null;
            String[] targetColumnDefaults = null;

            // 通知共通設定テーブルへ設定値を追加
            targetColumns = new String[] { "_user_push_interval_time" };
            targetColumnTypes = new String[] { "INTEGER" };
            targetColumnDefaults = new String[] { "0" };
            addColumns(db, "pink_configuration", targetColumns, targetColumnTypes, targetColumnDefaults);
        }
    }

    /**
     * 既存テーブルにカラムを追加する。
     */
    private static void addColumns(SQLiteDatabase db, String targetTable, String[] targetColumns, String[] targetColumnTypes, String[] targetColumnDefaults) {
        // Returns without doing anything if an argument is null or the three arrays differ in
        // length, because columns, types and defaults are paired by index.
        if (targetTable == null
                || targetColumns == null || targetColumnTypes == null || targetColumnDefaults == null
                || targetColumns.length != targetColumnTypes.length || targetColumns.length != targetColumnDefaults.length) {
            return;
        }

        // Each column gets its own statement, e.g. index 0 of the first upgrade gives ALTER TABLE
        // pink_configuration ADD COLUMN _stop_flag INTEGER DEFAULT 0;
        for (int i = 0; i < targetColumns.length; i++) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("ALTER TABLE " + targetTable + " ADD COLUMN");
            buffer.append(" " + targetColumns[i] + " " + targetColumnTypes[i]);

            if (targetColumnDefaults[i] != null) {
                buffer.append(" DEFAULT " + targetColumnDefaults[i]);
            }
            buffer.append("; ");
            // A failure, such as a column that already exists, is only logged, so the remaining
            // columns are still attempted and the upgrade goes on.
            try {
                db.execSQL(buffer.toString());
            } catch (Exception e) {
                Log.e("PPPushDataBaseHelper", e);
            }
        }
    }
}
