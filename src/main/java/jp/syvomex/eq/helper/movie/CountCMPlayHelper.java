/*
 * Keeps a per-movie play count in the cnt_cm_play table of a local SQLite database, and lets
 * callers add to, set, zero, insert and delete these counts. Each method opens the database
 * through the helper, stores the handle in the shared sdb field and closes it in a finally block,
 * so no connection stays open between calls. An SQLiteException is logged and swallowed, and the
 * method then returns its default value. getAndReset is the reading side: it turns each nonzero
 * count into a request pair and sets that row back to zero.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.List;

import jp.syvomex.eq.data.movie.CountCMPlay;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 動画CM再生回数 ヘルパー
 */
public class CountCMPlayHelper {

	Context ctxt;
	SQLiteDatabase sdb; // SQLiteDatabase
	CountCMPlay helper; // CountCMPlay Helper

	/**
	 * Only a non-null context creates the database helper; with null, ctxt and helper stay unset.
	 */
	public CountCMPlayHelper(Context ctxt) {
		if (null != ctxt) {
			this.ctxt = ctxt;
			helper = new CountCMPlay(ctxt,
					"cnt_cm_play.db",
					1);
		}
	}

	/**
	 * 再生回数を取得してリセット
	 */
	public void getAndReset(List<NameValuePair> nvps) {
		Cursor cur = null;
		try {
			String sql = "SELECT * FROM cnt_cm_play WHERE play_time > 0";

			sdb = helper.getReadableDatabase();
			cur = sdb.rawQuery(sql, null);
			// Each row with a positive count yields one "ply" pair whose value is the movie id
			// followed directly by the count. For example, id "m7" with 3 plays gives "m73". The
			// row is then set to 0 so the same plays are not reported twice.
			if (cur.moveToFirst()) {
				int movieIdColumnIndex = cur.getColumnIndex("movie_id");
				int playTimeColumnIndex = cur.getColumnIndex("play_time");
				do {
					String movieId = cur.getString(movieIdColumnIndex);
					int time = cur.getInt(playTimeColumnIndex);

					nvps.add(new BasicNameValuePair("ply", movieId + time));

					ContentValues values = new ContentValues();
					values.put("play_time", 0);
					// Rows are zeroed one by one while the cursor is still open, matched by
					// movie_id.
					sdb.update("cnt_cm_play",
							values,
							"movie_id=?",
							new String[] { String.valueOf(movieId) });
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
	}

	/**
	 * 再生回数を1プラス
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
	 * 再生回数を設定（0以下なら1プラス）
	 *
	 * @param movieId
	 * @param addTime
	 */
	public int incr(String movieId, int addTime) {
		if (null == movieId) {
			return -1;
		}

		int returnTime = 0;

		ContentValues values = new ContentValues();
		Cursor cur = null;
		try {
			sdb = helper.getWritableDatabase();
			String sql = "SELECT play_time FROM cnt_cm_play WHERE movie_id=?";

			cur = sdb.rawQuery(sql, new String[] { movieId });
			if (cur.moveToFirst()) {
				// For an existing row, a nonpositive addTime adds one to the stored count and a
				// positive one replaces it: a stored 4 gives 5 for incr(id) and 7 for incr(id, 7).
				if (addTime <= 0) {
					addTime = cur.getInt(cur.getColumnIndex("play_time")) + 1;
				}
				values.put("play_time", addTime);
				returnTime = addTime;

				sdb.update("cnt_cm_play",
						values,
						"movie_id=?",
						new String[] { movieId });
			} else {
				// A movie with no row starts at addTime when it is positive, otherwise at 1.
				returnTime = (addTime > 0 ? addTime : 1);

				values.put("play_time", returnTime);
				values.put("movie_id", movieId);

				sdb.insert("cnt_cm_play", null, values);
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

		// Returns 0 if the database call failed before a count was chosen.
		return returnTime;
	}

	public int reset(String movieId) {
		if (null == movieId) {
			return -1;
		}

		int affected = 0;
		ContentValues values = new ContentValues();
		try {
			sdb = helper.getWritableDatabase();

			values.put("play_time", 0);

			// Returns the number of rows changed: 0 when the movie has no row or on error, and -1
			// for a null id.
			affected = sdb.update("cnt_cm_play",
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
		return affected;
	}

	public void update(int newEvalTime, String movieId) {
		if (null == movieId) {
			return;
		}

		ContentValues values = new ContentValues();
		try {
			sdb = helper.getWritableDatabase();

			// Only a positive count is written; zero or less leaves the row as it is.
			if (newEvalTime > 0) {
				values.put("play_time", newEvalTime);

				sdb.update("cnt_cm_play",
						values,
						"movie_id=?",
						new String[] { movieId });
			}

		} catch (SQLiteException ex) {
			Log.e("EQneo", ex.toString());
		} finally {
			if (null != sdb) {
				sdb.close();
			}
		}
	}

	public long insert(int playTime, String movieId) {
		if (playTime < 0 || null == movieId) {
			return 0;
		}

		long lastId = 0;
		ContentValues values = new ContentValues();
		try {
			sdb = helper.getWritableDatabase();

			values.put("play_time", playTime);
			values.put("movie_id", movieId);

			// The row id from insert is returned; rejected arguments return 0.
			lastId = sdb.insert("cnt_cm_play", null, values);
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
		execSQL("DELETE FROM cnt_cm_play");
	}

	public void delete(String movieId) {
		// The id is quoted with sqlEscapeString before it is joined into the statement.
		execSQL("DELETE FROM cnt_cm_play WHERE movie_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(movieId)));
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
