/*
 * Works on the month table that SearchKeywordDbHelper creates. It adds one row per keyword event,
 * counts rows overall or per path, and deletes them all. The table has no count column, so each
 * repeat of a keyword is its own row and totals come from counting rows.
 */
package jp.pp.android.plugins.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.pp.android.obfuscated.dao.TableDao;

/**
 * サーチキーワードカウント情報Month用DAO.<br>
 * <p>
 * <br>
 */
public final class SearchKeywordMonthDao extends TableDao {

    /**
     * コンストラクタ.<br>
     *
     * @param db SQLiteDatabase
     */
    public SearchKeywordMonthDao(final SQLiteDatabase db) {
        super(db, SearchKeywordDbHelper.TABLES_NAME_PREF
                + SearchKeywordDbHelper.TABLES_NAME_MONTH);
    }

     /**
     * 検索イベントごとのキーワードを挿入.<br>
     *
     */
    public long insertRecord(final SearchKeywordMonthRecord record) {
        ContentValues values = new ContentValues();
        values.put("_p_path", record.path);
        values.put("_keyword", record.keyword);
        SQLiteDatabase db = getDatabase();
        final String tableName = SearchKeywordDbHelper.TABLES_NAME_PREF
                + SearchKeywordDbHelper.TABLES_NAME_MONTH;

        // Returns the new row id, or -1 when the insert fails.
        long row = db.insert(tableName, null, values);
        return row;
    }

    /**
     *
     * monthテーブルの件数を取得
     */
    public Cursor countRecords() {
        SQLiteDatabase db = getDatabase();
        final String tableName = SearchKeywordDbHelper.TABLES_NAME_PREF
                + SearchKeywordDbHelper.TABLES_NAME_MONTH;
        // One row; the column is named count, not _count as in the count table.
        String sql = "select count(_p_path) as count from " + tableName + ";";
        Cursor mc = db.rawQuery(sql, null);
        return mc;
    }

    /**
     * Monthテーブルの全レコード削除
     *
     */
    public void clearRecords() {
        SQLiteDatabase db = getDatabase();
        final String tableName = SearchKeywordDbHelper.TABLES_NAME_PREF
                + SearchKeywordDbHelper.TABLES_NAME_MONTH;
        String sql = "delete from " + tableName + ";";
        // Deletes every row but keeps the table.
        db.execSQL(sql);
    }

    /**
     * path単位で件数を集計して取得.<br>
     * month テーブルから取得
     */
    public Cursor countByPath() {
        SQLiteDatabase db = getDatabase();
        final String tableName = SearchKeywordDbHelper.TABLES_NAME_PREF
                + SearchKeywordDbHelper.TABLES_NAME_MONTH;
        // Rows (a,x), (a,y) and (b,x) give (a,2) and (b,1).
        String sql = "select _p_path, count(_p_path) as count from " + tableName
                + " group by _p_path;";
        Cursor mc = db.rawQuery(sql, null);
        return mc;
    }
}
