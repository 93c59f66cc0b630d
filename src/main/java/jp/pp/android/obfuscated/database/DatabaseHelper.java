package jp.pp.android.obfuscated.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The content database: content_status and context_catching_status. */
public final class DatabaseHelper {

    private static DatabaseHelper instance;
    private final SdkDbHelper helper;

    private DatabaseHelper(Context context) {
        helper = new SdkDbHelper(context, "content.ppdb", 1,
                SdkDbHelper.table("content_status", "_id integer primary key autoincrement, _content_id text not null,"
                        + " _cdm_id text, _pc_id text, _campaign_id text, _title text, _tag text,"
                        + " _display_text1 text, _display_text2 text, _display_text3 text, _display_text4 text,"
                        + " _display_text5 text, _display_url1 text, _display_url2 text, _display_url3 text,"
                        + " _display_url4 text, _display_url5 text, _display_url6 text, _destination_url text,"
                        + " _after_click_kind text, _after_click_argument text, _start_date text, _end_date text,"
                        + " _app_id text, _device_id text, _area_id text, _unupdate_count integer default 0,"
                        + " _expression_count integer default 0, _content_recation_flag integer default 0,"
                        + " _extraction_date text, _agent_id1 text, _agent_id2 text, _client_id text,"
                        + " _client_content_id text, _ng_flag integer default 0, _ppath_list text, _profile text,"
                        + " _filter text, _expression_date text, _score real default 0,"
                        + " _trigger_score real default 0, _push_setting integer default 0, _client_parameter text"),
                SdkDbHelper.table("context_catching_status", "_id integer primary key autoincrement, _content_id text,"
                        + " _pc_id text, _inner_id text, _campaign_id text, _processing_type integer default 0,"
                        + " _kind text, _destination_url text, _start_date text, _end_date text,"
                        + " _catch_flag integer default 0, _max_catch integer default 0,"
                        + " _catch_count integer default 0, _condition text, _trigger_type integer default 0,"
                        + " _pda_id text, _post_action integer default 0, _extraction_date text,"
                        + " _post_app_pkg text, _ppath_list text, _ng_flag integer default 0"));
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static DatabaseHelper getHelper(Context context) {
        return getInstance(context);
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
