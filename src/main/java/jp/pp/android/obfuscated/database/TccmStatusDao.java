/*
 * Keeps the app's settings and counters in the tccm_status table of the MainDbHelper database and
 * reads parts of them back. getTccmStatus and getRemoteConfig read only the first row the cursor
 * yields. saveTccmStatus writes a whole AppConfig with replace and leaves _id out when the
 * config's id is -1. Each body runs inside a RetryTask and logs and rethrows, so lock errors are
 * retried and other failures come back as null or false.
 */
package jp.pp.android.obfuscated.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.pp.android.obfuscated.model.AppConfig;
import jp.pp.android.obfuscated.util.DateUtil;
import jp.pp.android.tccm.logging.Log;

public class TccmStatusDao {
    /**
     * Returns an AppConfig filled with only _id, _version, _uuid and _created from the single row
     * that LIMIT 1 OFFSET 0 selects. Its other fields are not read from the database. It returns
     * null when the table is empty or when a failure was swallowed.
     */
    public static AppConfig getTccmStatus(final Context context) {
        return (AppConfig) new RetryTask() {
            @Override
            public final Object execute() throws Exception {
                StringBuilder sqlBuffer;
                Cursor cur = null;
                try {
                    sqlBuffer = new StringBuilder().append("SELECT ").append("_id, ").append("_version, ").append("_uuid, ").append("_created").append(" FROM tccm_status").append(" LIMIT 1 OFFSET 0 ").append(";");
                    cur = DbHelper.rawQuery(MainDbHelper.getInstance(context).getReadableDatabase(), sqlBuffer);
                    if (cur.moveToFirst()) {
                        AppConfig app = new AppConfig();
                        app.id = cur.getInt(cur.getColumnIndex("_id"));
                        app.version = cur.getString(cur.getColumnIndex("_version"));
                        app.uuid = cur.getString(cur.getColumnIndex("_uuid"));
                        app.created = cur.getString(cur.getColumnIndex("_created"));
                        return app;
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    return null;
                } catch (Exception ex) {
                    Log.e("CommonUtil", "Exception", null, ex, context);
                    throw ex;
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }.runWithRetry();
    }

    public static boolean saveTccmStatus(final Context context, final AppConfig config) {
        Boolean ret = (Boolean) new RetryTask() {
            @Override
            public final Object execute() throws Exception {
                // An id of -1 marks a config not yet stored, so _id is left out of the values. Any
                // other id is written as _id, and replace removes a row that clashes on a unique
                // column before inserting.
                boolean isInsert = config.id == -1;
                try {
                    SQLiteDatabase db = MainDbHelper.getInstance(context).getWritableDatabase();
                    ContentValues dbValue = new ContentValues();
                    if (!isInsert) {
                        dbValue.put("_id", Integer.valueOf(config.id));
                    }
                    dbValue.put("_tccm_status", Integer.valueOf(config.tccmStatus));
                    dbValue.put("_start_date", config.startDate);
                    dbValue.put("_version", config.version);
                    dbValue.put("_logging_url", config.loggingUrl);
                    dbValue.put("_logging_mail", config.loggingMail);
                    dbValue.put("_cfg_version", config.cfgVersion);
                    dbValue.put("_config_url", config.configUrl);
                    dbValue.put("_config_url_max_length", Integer.valueOf(config.configUrlMaxLength));
                    dbValue.put("_interestCategolyMaxRetention", Integer.valueOf(config.interestCategoryMaxRetention));
                    dbValue.put("_last_time_history", Long.valueOf(config.lastTimeHistory));
                    dbValue.put("_uuid", config.uuid);
                    dbValue.put("_action_count", Integer.valueOf(config.actionCount));
                    dbValue.put("_ok_count", Integer.valueOf(config.okCount));
                    dbValue.put("_ng_count", Integer.valueOf(config.ngCount));
                    dbValue.put("_reaction_count", Integer.valueOf(config.reactionCount));
                    dbValue.put("_noreaction_count", Integer.valueOf(config.noreactionCount));
                    dbValue.put("_ok_profile_count", Integer.valueOf(config.okProfileCount));
                    dbValue.put("_ng_profile_count", Integer.valueOf(config.ngProfileCount));
                    dbValue.put("_run_time_batch", config.runTimeBatch);
                    dbValue.put("_last_time_cea_web_history", Long.valueOf(config.lastTimeCeaWebHistory));
                    dbValue.put("_device_id", config.deviceId);
                    dbValue.put("_area_id", config.areaId);
                    dbValue.put("_action_log_send_date", config.actionLogSendDate);
                    // A _created value already present in config is kept, otherwise the current
                    // time is stamped. _modified is always set to now.
                    dbValue.put("_created", config.created == null ? DateUtil.nowDateTimeMinutes() : config.created);
                    // These are the same audit columns that DbHelper.putAuditFields writes, but
                    // filled by hand here so that _created can come from config.
                    dbValue.put("_update_class", TccmStatusDao.class.toString());
                    dbValue.put("_modified", DateUtil.nowDateTimeMinutes());
                    // replace returns the new row id, or -1 on error, which maps to false.
                    return Boolean.valueOf(!(db.replace("tccm_status", null, dbValue) == -1));
                } catch (Exception ex) {
                    Log.e("TccmStatusUtil", "Exception", null, ex, context);
                    throw ex;
                }
            }
        }.runWithRetry();
        return ret != null && ret.booleanValue();
    }

    /**
     * Returns a list of three elements in fixed positions: 0 is the config version, 1 the config
     * URL and 2 the maximum URL length. With no row, all three are null.
     */
    public static ArrayList<Object> getRemoteConfig(final Context context) {
        return (ArrayList) new RetryTask() {
            @Override
            public final Object execute() throws Exception {
                StringBuilder sqlBuffer;
                String configVersion = null;
                String configUrl = null;
                Integer configUrlMaxLength = null;
                Cursor cur = null;
                try {
                    sqlBuffer = new StringBuilder().append("SELECT ").append("_cfg_version, ").append("_config_url, ").append("_config_url_max_length").append(" FROM tccm_status").append(";");
                    cur = DbHelper.rawQuery(MainDbHelper.getInstance(context).getReadableDatabase(), sqlBuffer);
                    // When the table holds several rows, only the first one the cursor returns is
                    // read.
                    if (cur.moveToFirst()) {
                        configVersion = cur.getString(cur.getColumnIndex("_cfg_version"));
                        configUrl = cur.getString(cur.getColumnIndex("_config_url"));
                        configUrlMaxLength = Integer.valueOf(cur.getInt(cur.getColumnIndex("_config_url_max_length")));
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    ArrayList<Object> result = new ArrayList(3);
                    result.add(configVersion);
                    result.add(configUrl);
                    result.add(configUrlMaxLength);
                    return result;
                } catch (Exception ex) {
                    Log.e("RemoteConfigManager", "Exception", null, ex, context);
                    throw ex;
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }.runWithRetry();
    }
}
