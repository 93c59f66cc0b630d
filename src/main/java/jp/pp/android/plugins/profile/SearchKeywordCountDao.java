/*
 * Reads and updates the per-keyword count table that SearchKeywordDbHelper creates. insertCount
 * adds a new row with count 1 on every call without checking whether the path and keyword pair
 * already exists. incrementCount adds 1 to every row matching the pair, and countByKeyword reports
 * how many rows match it. The sum queries return cursors over all rows or grouped by path, which
 * the caller must close.
 */
package jp.pp.android.plugins.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.pp.android.obfuscated.dao.TableDao;

/**
 * サーチキーワードカウント情報DAO.<br>
 * <p>
 * <br>
 */
public final class SearchKeywordCountDao extends TableDao {

    /**
     * コンストラクタ.<br>
     *
     * @param db SQLiteDatabase
     */
    public SearchKeywordCountDao(final SQLiteDatabase db) {
        super(db, SearchKeywordDbHelper.TABLES_NAME_PREF + "count");
    }

     /**
     * 検索イベントごとのキーワードを挿入.<br>
     *
     */
    public long insertCount(final SearchKeywordRecord record) {
        ContentValues values = new ContentValues();
        values.put("_p_path", record.path);
        values.put("_keyword", record.keyword);
        values.put("_count", 1);

        SQLiteDatabase db = getDatabase();
        final String tableName = SearchKeywordDbHelper.TABLES_NAME_PREF + "count";
        // Returns the new row id, or -1 when the insert fails.
        long row = db.insert(tableName, null, values);
        return row;
    }

    /**
     * カウントの合計を取得.<br>
     *
     */
    public Cursor sumCounts() {
        SQLiteDatabase db = getDatabase();
        final String tableName = SearchKeywordDbHelper.TABLES_NAME_PREF + "count";
        // Returns one row, whose _count is null when the table is empty.
        String sql = "select sum(_count) as _count from " + tableName + ";";
        Cursor cursor = db.rawQuery(sql, null);
        return cursor;
    }

     /**
     * 単体キーワードのカウントを取得.<br>
     *
     */
    public Cursor countByKeyword(final String path, final String keyword) {
        SQLiteDatabase db = getDatabase();
        final String tableName = SearchKeywordDbHelper.TABLES_NAME_PREF + "count";
        // Counts matching rows, not their _count totals, so one row with _count 5 gives 1.
        String[] columns = {
                "count(_p_path) as _count"
        };
        String condition = "_p_path = ? and _keyword = ?";
        String[] args = {
                path, keyword
        };
        Cursor cursor = db.query(tableName, columns, condition, args, null, null, null);
        return cursor;
    }

    /**
     * カウントをpath単位で集計して取得.<br>
     *
     */
    public Cursor sumCountsByPath() {
        SQLiteDatabase db = getDatabase();
        final String tableName = SearchKeywordDbHelper.TABLES_NAME_PREF + "count";
        // One row per distinct path with its summed count; rows for "a" with counts 2 and 3 give
        // ("a", 5).
        String sql = "select _p_path, sum(_count) as _count from " + tableName + " group by _p_path;";
        Cursor cursor = db.rawQuery(sql, null);
        return cursor;
    }

     /**
     * 既存のキーワードを発見した時にカウントアップする.<br>
     *
     */
    public void incrementCount(final SearchKeywordRecord record) {
        // Changes every matching row; when no row matches, nothing changes and no row is added.
        String sql = "update " + SearchKeywordDbHelper.TABLES_NAME_PREF + "count "
                + "set _count = " + "_count + 1 "
                + "where _p_path = ? and _keyword = ?;";
        SQLiteDatabase db = getDatabase();
        String[] args = {
                record.path, record.keyword
        };
        db.execSQL(sql, args);
    }
}
