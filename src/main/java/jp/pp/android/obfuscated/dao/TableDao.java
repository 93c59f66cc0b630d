/*
 * Base for the table DAOs. It holds a database handle and one table name, both set in the
 * constructor. It offers insertRow, which sends values through DbHelper.putAuditFields before
 * inserting, two thin rawQuery wrappers, and the SQL prefixes from selectAllSql and countSql that
 * subclasses extend with WHERE clauses. It never opens or closes the database.
 */
package jp.pp.android.obfuscated.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.pp.android.obfuscated.database.DbHelper;

public abstract class TableDao
{
    private String tableName;

    private SQLiteDatabase db;

    /**
     * コンストラクタ
     *
     * @param db
     * @param tableName
     */
    protected TableDao(SQLiteDatabase db, String tableName)
    {
        this.db = db;
        this.tableName = tableName;
    }

    /**
     * 一行挿入する
     *
     * @param db
     * @param tableName
     * @param values
     * @param updateClass
     * @return
     */
    protected static long insertRow(SQLiteDatabase db, String tableName, ContentValues values, Object updateClass)
    {
        // putAuditFields runs before insert, so whatever it adds to values goes into the same row;
        // the result is the new row ID, or -1 on failure.
        DbHelper.putAuditFields(values, updateClass, true);
        return db.insert(tableName, null, values);
    }

    protected final Cursor rawQuery2(
                                     String sql)
    {
        // For SQL with no placeholders; query2 below is the version that binds parameters.
        Cursor cursor = db.rawQuery(sql, null);
        return cursor;
    }

    protected final Cursor query2(String sql, String[] params)
    {
        Cursor cursor = db.rawQuery(sql, params);
        return cursor;
    }

    /**
     * @return the db
     */
    protected final SQLiteDatabase getDatabase()
    {
        return db;
    }

    /**
     * @return the tableName
     */
    protected final String getTableName()
    {
        return tableName;
    }

    public final String selectAllSql()
    {
        // There is no trailing space or semicolon, so callers add " WHERE ..." themselves, as
        // countPending does with countSql.
        return "SELECT * FROM " + tableName;
    }

    public final String countSql()
    {
        return "SELECT COUNT(*) FROM " + tableName;
    }
}
