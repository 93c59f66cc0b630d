/*
 * Reads and writes the module_status table in the database returned by MainDbHelper.getInstance.
 * Each operation is an anonymous RetryTask. Its execute runs the SQL, logs and rethrows, and
 * runWithRetry runs it again on lock errors or returns null otherwise. The boolean methods map
 * that null to false. Inserts get their audit columns from DbHelper.putAuditFields, while updates
 * write only the columns whose arguments are non-null.
 */
package jp.pp.android.obfuscated.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.pp.android.obfuscated.model.ModuleStatus;
import jp.pp.android.tccm.logging.Log;

public class ModuleStatusDao {
    /**
     * Returns the matching module_status rows as ModuleStatus objects, in cursor order. _kind and
     * _version are not selected, so those fields are not filled from the row. An empty list means
     * no rows, and null means a failure that runWithRetry swallowed.
     */
    public static ArrayList<ModuleStatus> getModuleStatuses(final Context context, final int kind) {
        return (ArrayList) new RetryTask() {
            @Override
            public final Object execute() throws Exception {
                StringBuilder sqlBuffer;
                Cursor cur = null;
                try {
                    sqlBuffer = new StringBuilder().append("SELECT ").append("_module_id,").append("_pc_id,").append("_active_date,").append("_active_state").append(" FROM module_status").append(" WHERE _kind = ?").append(";");
                    // Always queries kind 1; the kind parameter is not used.
                    String[] args = {String.valueOf(1)};
                    cur = DbHelper.rawQuery(MainDbHelper.getInstance(context).getReadableDatabase(), sqlBuffer, args);
                    ArrayList<ModuleStatus> result = new ArrayList();
                    // The do-while reads the row that moveToFirst positioned on, then stops when
                    // moveToNext reports no further row.
                    if (cur.moveToFirst()) {
                        do {
                            ModuleStatus module = new ModuleStatus();
                            module.moduleId = cur.getString(cur.getColumnIndex("_module_id"));
                            module.pcId = cur.getString(cur.getColumnIndex("_pc_id"));
                            module.activeDate = cur.getString(cur.getColumnIndex("_active_date"));
                            module.activeState = cur.getInt(cur.getColumnIndex("_active_state"));
                            result.add(module);
                        } while (cur.moveToNext());
                    }
                    return result;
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

    /**
     * A partial update keyed by moduleId, where each null argument leaves its column unchanged. It
     * returns true only when exactly one row changed. No matching _module_id gives false, and
     * several matching rows also give false even though all of them were updated. The audit
     * columns are not touched here.
     */
    public static boolean updateModuleStatus(final Context context, final String moduleId, final String pcId, final Integer kind, final String activeDate, final Integer activeState, final String version) {
        Boolean ret = (Boolean) new RetryTask() {
            @Override
            public final Object execute() throws Exception {
                ContentValues dbValue = new ContentValues();
                String str = pcId;
                if (str != null) {
                    dbValue.put("_pc_id", str);
                }
                Integer num = kind;
                if (num != null) {
                    dbValue.put("_kind", num);
                }
                str = activeDate;
                if (str != null) {
                    dbValue.put("_active_date", str);
                }
                num = activeState;
                if (num != null) {
                    dbValue.put("_active_state", num);
                }
                str = version;
                if (str != null) {
                    dbValue.put("_version", str);
                }
                try {
                    // moduleId fills the single ? in the selection, so it is bound rather than
                    // spliced into the SQL.
                    int updateCount = MainDbHelper.getInstance(context).getWritableDatabase().update("module_status", dbValue, "_module_id = ? ", new String[]{moduleId});
                    return Boolean.valueOf(updateCount == 1);
                } catch (Exception ex) {
                    Log.e("CommonUtil", "Exception", null, ex, context);
                    throw ex;
                }
            }
        }.runWithRetry();
        return ret != null && ret.booleanValue();
    }

    /**
     * Writes every field of status together with the audit columns. Passing isInsert true means
     * _created is stamped along with _modified.
     */
    public static boolean insertModuleStatus(final Context context, final ModuleStatus status) {
        Boolean ret = (Boolean) new RetryTask() {
            @Override
            public final Object execute() throws Exception {
                SQLiteDatabase db = MainDbHelper.getInstance(context).getWritableDatabase();
                ContentValues dbValue = new ContentValues();
                dbValue.put("_module_id", status.moduleId);
                dbValue.put("_pc_id", status.pcId);
                dbValue.put("_kind", Integer.valueOf(status.kind));
                dbValue.put("_active_date", status.activeDate);
                dbValue.put("_active_state", Integer.valueOf(status.activeState));
                dbValue.put("_version", status.version);
                // With ModuleStatusDao.class as updateId, _update_class becomes "class " followed
                // by this class's fully qualified name.
                DbHelper.putAuditFields(dbValue, ModuleStatusDao.class, Boolean.valueOf(true));
                // Conflict value 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that clashes on a
                // unique constraint is removed and the new one inserted instead of failing.
                // insertWithOnConflict returns -1 on error, which becomes false.
                return !(db.insertWithOnConflict("module_status", null, dbValue, 5) == -1);
            }
        }.runWithRetry();
        return ret != null && ret.booleanValue();
    }
}
