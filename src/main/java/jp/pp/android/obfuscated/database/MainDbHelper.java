package jp.pp.android.obfuscated.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The main database: tccm_status (SDK configuration) and module_status (registered apps). */
public final class MainDbHelper {

    private static MainDbHelper instance;
    private final SdkDbHelper helper;

    private MainDbHelper(Context context) {
        helper = new SdkDbHelper(context, "main.ppdb", 1,
                SdkDbHelper.table("tccm_status", "_id integer primary key autoincrement, _tccm_status integer,"
                        + " _start_date text, _version text, _logging_url text, _logging_mail text, _cfg_version text,"
                        + " _config_url text, _config_url_max_length integer, _interestCategolyMaxRetention integer,"
                        + " _last_time_history integer, _uuid text, _action_count integer, _ok_count integer,"
                        + " _ng_count integer, _reaction_count integer, _noreaction_count integer,"
                        + " _ok_profile_count integer, _ng_profile_count integer, _run_time_batch text,"
                        + " _last_time_cea_web_history integer, _device_id text, _area_id text,"
                        + " _action_log_send_date text"),
                SdkDbHelper.table("module_status", "_module_id text unique, _pc_id text, _kind integer,"
                        + " _active_date text, _active_state integer, _version text"));
    }

    public static synchronized MainDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MainDbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public static synchronized void close() {
        if (instance != null) {
            instance.helper.close();
            instance = null;
        }
    }
}
