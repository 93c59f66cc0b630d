/*
 * Tracks how many times each movie has reached its daily evaluation on one date, in the
 * cnt_daily_cm_evaluate table of a local SQLite database. Each row holds a movie_id, a dt date and
 * an evaluate_time count, and the helper's today value decides which rows are current. incr writes
 * today's date on every change and restarts the count when the stored date differs.
 * getTodaysOverList reports the movies for a date and deletes rows left from other dates. The
 * database handle is opened per call, kept in the shared sdb field and closed in finally, with any
 * SQLiteException logged and swallowed.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.syvomex.eq.data.movie.CountDailyCMEvaluate;
import jp.syvomex.eq.util.MyDateUtil;

/**
 * 動画日替わり評価 ヘルパー
 */
public class CountDailyCMEvaluateHelper {

	Context ctxt;
	SQLiteDatabase sdb; // SQLiteDatabase
	CountDailyCMEvaluate helper; // CountDailyCMEvaluate Helper

	/**
	 * The date is taken once when the helper is built and is used by incr and by the no-argument
	 * getTodaysOverList, so it does not change while the helper lives.
	 */
	int today;

	public CountDailyCMEvaluateHelper(Context ctxt) {
		if (null != ctxt) {
			this.ctxt = ctxt;
			helper = new CountDailyCMEvaluate(ctxt,
					"cnt_daily_cm_evaluate.db",
					1);

			today = new MyDateUtil().getTodaysDate();
		}
	}

	public int get(int date, String movieId) {
		if (date <= 0) return -1;
		if (null == movieId) return -1;

		int result = -1;
		Cursor cur = null;
		try {
			sdb = helper.getReadableDatabase();

			String sql = "SELECT * FROM cnt_daily_cm_evaluate WHERE movie_id = ?";
			cur = sdb.rawQuery(sql, new String[] { movieId });

			// Only the first row for the movie is read, and its count is returned only when its dt
			// equals date. A stale row or a missing row gives -1, as do a nonpositive date, a null
			// id and a database error.
			if (cur.moveToFirst()) {
				if (cur.getInt(cur.getColumnIndex("dt")) == date) {
					result = cur.getInt(cur.getColumnIndex("evaluate_time"));
				}
			}
		} catch (SQLiteException ex) {
			Log.e("EQneo", ex.toString());
		} finally {
			if (null != cur && !cur.isClosed()) {
				cur.close();
			}
			if (null != sdb) {
				sdb.close();
			}
		}
		return result;
	}

	public List<String> getTodaysOverList() {
		return getTodaysOverList(today);
	}

	public List<String> getTodaysOverList(int date) {
		Cursor cur = null;
		// A nonpositive date returns null rather than an empty list.
		if (date <= 0) {
			return null;
		} else {
			List<String> overList = new ArrayList<String>();
			List<String> notTodayList = new ArrayList<String>();
			try {
				String sql = "SELECT * FROM cnt_daily_cm_evaluate WHERE evaluate_time >= 1";
				sdb = helper.getReadableDatabase();
				cur = sdb.rawQuery(sql, null);

				if (cur.moveToFirst()) {
					int dateColumnIndex = cur.getColumnIndex("dt");
					do {
						// Rows with a count of at least 1 are split by date: matching rows go into
						// the result, and the others are collected for deletion.
						if (cur.getInt(dateColumnIndex) == date) {
							overList.add(cur.getString(cur.getColumnIndex("movie_id")));
						} else {
							notTodayList.add(cur.getString(cur.getColumnIndex("movie_id")));
						}
					} while (cur.moveToNext());
				}
			} catch (SQLiteException ex) {
				Log.e("EQneo", ex.toString());
			} finally {
				if (null != cur && !cur.isClosed()) {
					cur.close();
				}
				if (null != sdb) {
					sdb.close();
				}
			}

			// 本日以外のレコード削除
			if (!notTodayList.isEmpty()) {
				for (String movieId : notTodayList) {
					delete(movieId);
				}
			}

			return overList;
		}
	}

	/**
	 * 日替わり達成回数を1プラス
	 *
	 * @param movieId
	 */
	public int incr(String movieId) {
		if (null == movieId) {
			return -1;
		} else {
			return incr(movieId, 0);
		}
	}

	/**
	 * 日替わり達成回数を設定（0以下なら1プラス）
	 *
	 * @param movieId
	 * @param newEvalTime
	 */
	public int incr(String movieId, int newEvalTime) {
		if (null == movieId) {
			return -1;
		}

		int returnTime = 0;

		ContentValues values = new ContentValues();
		Cursor cur = null;
		try {
			sdb = helper.getWritableDatabase();
			String sql = "SELECT evaluate_time, dt FROM cnt_daily_cm_evaluate WHERE movie_id=?";

			cur = sdb.rawQuery(sql, new String[] { movieId });
			if (cur.moveToFirst()) {
				// An argument of zero or less adds one to today's count (a row of an earlier day
				// counts from 0), and a positive value replaces the count.
				if (newEvalTime <= 0) {
					// For example, a row dated today with count 3 becomes 4, while a row dated an
					// earlier day with count 3 becomes 1.
					newEvalTime = (cur.getInt(cur.getColumnIndex("dt")) == today ? cur.getInt(cur.getColumnIndex("evaluate_time")) : 0) + 1;
				}
				values.put("evaluate_time", newEvalTime);
				// dt is rewritten to today on every update, so a replaced count also belongs to
				// today.
				values.put("dt", today);
				returnTime = newEvalTime;
				sdb.update("cnt_daily_cm_evaluate",
						values,
						"movie_id=?",
						new String[] { movieId });
			} else {
				returnTime = (newEvalTime > 0 ? newEvalTime : 1);

				values.put("dt", today);
				values.put("evaluate_time", returnTime);
				values.put("movie_id", movieId);

				sdb.insert("cnt_daily_cm_evaluate", null, values);
			}
		} catch (SQLiteException ex) {
			Log.e("EQneo", ex.toString());
		} finally {
			if (null != cur && !cur.isClosed()) {
				cur.close();
			}
			if (null != sdb) {
				sdb.close();
			}
		}

		return returnTime;
	}

	public void update(int date, int newEvalTime, String movieId) {
		if (null == movieId) {
			return;
		}

		ContentValues values = new ContentValues();
		try {
			sdb = helper.getWritableDatabase();

			// Each column is written only when its argument is positive.
			if (date > 0) {
				values.put("dt", date);
			}
			if (newEvalTime > 0) {
				values.put("evaluate_time", newEvalTime);
			}

			sdb.update("cnt_daily_cm_evaluate",
					values,
					"movie_id=?",
					new String[] { movieId });

		} catch (SQLiteException ex) {
			Log.e("EQneo", ex.toString());
		} finally {
			if (null != sdb) {
				sdb.close();
			}
		}
	}

	public long insert(int date, int evaluateTime, String movieId) {
		// Rejected arguments return 0; otherwise the row id from insert is returned.
		if (date <= 0 || evaluateTime < 0 || null == movieId) {
			return 0;
		}

		long lastId = 0;
		ContentValues values = new ContentValues();
		try {
			sdb = helper.getWritableDatabase();

			values.put("dt", date);
			values.put("evaluate_time", evaluateTime);
			values.put("movie_id", movieId);

			lastId = sdb.insert("cnt_daily_cm_evaluate", null, values);
		} catch (SQLiteException ex) {
			Log.e("EQneo", ex.toString());
		} finally {
			if (null != sdb) {
				sdb.close();
			}
		}
		return lastId;
	}

	public void deleteAll() {
		execSQL("DELETE FROM cnt_daily_cm_evaluate");
	}

	public void delete(String movieId) {
		// Removes every row for the movie; the id is escaped and quoted by sqlEscapeString.
		execSQL("DELETE FROM cnt_daily_cm_evaluate WHERE movie_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(movieId)));
	}

	public void execSQL(String sql) {
		try {
			sdb = helper.getWritableDatabase();
			sdb.execSQL(sql);

		} catch (SQLiteException ex) {
			Log.e("EQneo", ex.toString());
		} finally {
			if (null != sdb) {
				sdb.close();
			}
		}
	}
}
