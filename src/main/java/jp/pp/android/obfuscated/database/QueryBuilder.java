/*
 * Builds a SELECT from a column list, a table name and an optional WHERE text. It runs the SQL
 * through DbHelper.rawQuery, binding args to the clause's ? placeholders.
 */
package jp.pp.android.obfuscated.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class QueryBuilder {
    QueryBuilder() {
    }

    public static Cursor query(SQLiteDatabase db, String[] columns, String table, String where, String[] args) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        int i = 0;
        // A comma follows every column except the last. For example, columns {"_id","_url"}, table
        // "feedback" and where "_kind = ?" give SELECT _id,_url FROM feedback WHERE _kind = ?; and
        // an empty columns array leaves nothing between SELECT and FROM.
        while (columns.length > i) {
            sql.append(columns[i]);
            i++;
            if (columns.length != i) {
                sql.append(",");
            }
        }
        sql.append(" FROM " + table);
        if (where != null) {
            sql.append(" WHERE " + where);
        }
        sql.append(";");
        return DbHelper.rawQuery(db, sql, args);
    }
}
