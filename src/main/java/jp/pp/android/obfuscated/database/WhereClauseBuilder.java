/*
 * Turns a list of column names into an equality WHERE clause joined with AND, with one ? per
 * column for binding.
 */
package jp.pp.android.obfuscated.database;

public final class WhereClauseBuilder {
    public static String build(String[] parameters) {
        // Null or empty input gives "", so callers can append the result unconditionally. For
        // example, {"_id","_kind"} gives " WHERE _id = ?  AND _kind = ? ".
        if (parameters == null || parameters.length == 0) {
            return "";
        }
        StringBuilder where = new StringBuilder();
        boolean first = true;
        for (String str : parameters) {
            if (first) {
                where.append(" WHERE ");
                first = false;
            } else {
                where.append(" AND ");
            }
            where.append(str + " = ? ");
        }
        return where.toString();
    }
}
