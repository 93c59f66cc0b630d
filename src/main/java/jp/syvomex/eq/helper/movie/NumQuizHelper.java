/*
 * Stores quiz rows keyed by movie id in the num_quiz table of num_quiz.db, through a NumQuiz
 * helper. Lookups return a cursor on the first matching row, or null. updateOrInsert keeps one row
 * per movie by trying an update before an insert, and the delete methods go through execSQL. Each
 * method opens, uses and closes the database itself, and logs SQLiteException instead of throwing
 * it.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import jp.syvomex.eq.data.movie.NumQuiz;

public class NumQuizHelper {
	NumQuiz helper;
    SQLiteDatabase sdb;
	Context ctxt;

	public NumQuizHelper(Context c) {
		if(c != null){
			ctxt = c;
			helper = new NumQuiz(c, "num_quiz.db", 1);
		}
	}

	/**
	 * DBから指定したcmのnum_quizを取得します。
	 *
	 * @param movie_id
	 */
	public Cursor getFromCm(String movie_id) {
		String sql = "";
		Cursor cursor = null;
		if(movie_id == null){
			return null;
		}

		try {
			sdb = helper.getReadableDatabase();

			sql = "SELECT * FROM num_quiz"
					+ " WHERE movie_id = ?"
					+ " LIMIT 1";
			cursor = sdb.rawQuery(sql, new String[]{movie_id});
			if (!cursor.moveToFirst()) {
				cursor.close();
				cursor = null;
			}
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (sdb != null) sdb.close();
		}

		// カーソルを返す
		return cursor;
	}

	/**
	 * DBからnum_quizを1件取得します。
	 */
	public Cursor get() {
		Cursor cursor = null;

		try {
			sdb = helper.getReadableDatabase();

			// There is no WHERE or ORDER BY, so SQLite decides which row comes back.
			String sql = "SELECT * FROM num_quiz LIMIT 1";
			cursor = sdb.rawQuery(sql, null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				cursor = null;
			}
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		}finally {
			if (sdb != null) sdb.close();
		}

		return cursor;
	}

	/**
	 * DBに一つnum_quizを追加します。
	 * （movie_idで更新し、更新できなければ新しくinsertする）
	 *
	 * @param quiz_id
	 * @param question
	 * @param limit_time
	 * @param movie_id
	 */
	public long updateOrInsert(String quiz_id, String question, int limit_time, String movie_id) {
		long result = 0;

		if(quiz_id == null || question == null || limit_time < 0 ||
				movie_id == null){
			return 0;
		}

		ContentValues values = new ContentValues();
		try {
			sdb = helper.getWritableDatabase();
			values.put("quiz_id", quiz_id);
			values.put("question", question);
			values.put("limit_time", limit_time);
			// The fetch time is in whole seconds since the epoch and is refreshed on both the
			// update and the insert path.
			values.put("get_second", System.currentTimeMillis() / 1000);
			try {
				// An exception here leaves result at 0, so control falls through to the insert
				// below.
				result = sdb.update("num_quiz", values, "movie_id=?", new String[]{movie_id});
			} catch (SQLiteException e) {
				Log.e("EQneo", e.toString());
			}
			// movie_id is added only for the insert, since the update already matches on it; the
			// result is the updated-row count when a row exists (e.g. 1), but a new row id after
			// an insert.
			if(result == 0){
				values.put("movie_id", movie_id);
				result = sdb.insert("num_quiz", null, values);
			}
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (sdb != null) sdb.close();
		}

		return result;
	}

	/**
	 * DBのnum_quizテーブルの全データを消します。
	 */
	public void deleteAll() {
		execSQL("DELETE FROM num_quiz");
	}

	/**
	 * DBから指定したnum_quizを削除します。
	 *
	 * @param quiz_id
	 */
	public void delete(String quiz_id) {
		execSQL("DELETE FROM num_quiz"
				+ " WHERE quiz_id = '" + String.valueOf(quiz_id).replace("'", "''") + "'");
	}

	/**
	 * 任意のSQLを実行します。
	 *
	 * @param sql
	 */
	public void execSQL(String sql) {
		try {
			sdb = helper.getWritableDatabase();
			sdb.execSQL(sql);
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (sdb != null) sdb.close();
		}
	}
}
