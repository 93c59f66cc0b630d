/*
 * Thin helpers over SQLiteDatabase. Both rawQuery overloads turn a StringBuilder into SQL text,
 * one binding arguments and one not. putAuditFields stamps ContentValues with the bookkeeping
 * columns that the DAOs write next to their own data.
 */
package jp.pp.android.obfuscated.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.pp.android.obfuscated.util.DateUtil;

public final class DbHelper {
    public static Cursor rawQuery(SQLiteDatabase db, StringBuilder sql) {
        return db.rawQuery(sql.toString(), null);
    }

    public static Cursor rawQuery(SQLiteDatabase db, StringBuilder sql, String[] parameters) {
        return db.rawQuery(sql.toString(), parameters);
    }

    /**
     * _created is written only when isInsert is true, so an update keeps the original creation
     * time, while _update_class and _modified are written on every call. Both updateId and
     * isInsert must be non-null, because one is dereferenced by toString and the other is unboxed.
     * A Class passed as updateId is stored as "class " followed by its full name.
     */
    public static void putAuditFields(ContentValues dbValue, Object updateId, Boolean isInsert) {
        if (isInsert.booleanValue()) {
            dbValue.put("_created", DateUtil.nowDateTimeMinutes());
        }
        dbValue.put("_update_class", updateId.toString());
        dbValue.put("_modified", DateUtil.nowDateTimeMinutes());
    }
}
