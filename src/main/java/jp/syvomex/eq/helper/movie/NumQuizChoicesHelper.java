/*
 * Reads and writes rows of the num_quiz_choices table in num_quiz_choices.db through a
 * NumQuizChoices helper. Each method opens the database, runs one statement, logs and swallows any
 * SQLiteException, and closes the handle in finally. Construction needs a non-null context, or
 * helper stays null and the later calls throw an uncaught NullPointerException.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import jp.syvomex.eq.data.movie.NumQuizChoices;

public class NumQuizChoicesHelper {
	NumQuizChoices helper;
    SQLiteDatabase sdb;
	Context ctxt;

	public NumQuizChoicesHelper(Context context) {
		if(context != null){
			ctxt = context;
			helper = new NumQuizChoices(context, "num_quiz_choices.db", 1);
		}
	}


	/**
	 * DBから指定したnum_quizのnum_quiz_choiceを取得します。
	 *
	 * @param quiz_id
	 */
	public Cursor getFromQuizId(String quiz_id) {
		String sql = "";
		Cursor cursor = null;

		if(quiz_id == null){
			return null;
		}

		try {
			sdb = helper.getReadableDatabase();

			sql = "SELECT * FROM num_quiz_choices"
					+ " WHERE quiz_id = ?"
					+ " ORDER BY sort ASC";
			cursor = sdb.rawQuery(sql, new String[]{quiz_id});
			// An empty result comes back as null rather than an empty cursor; otherwise the cursor
			// sits on the first row in ascending sort order, and the caller must close it.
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
	 * DBに新しくnum_quiz_choiceを追加します。
	 *
	 * @param choice_id
	 * @param quiz_id
	 * @param movie_id
	 * @param choice_name
	 * @param sort
	 */
	public long insert(String choice_id, String quiz_id, String movie_id, String choice_name, int sort) {
		long res = 0;

		// Rejected arguments, including a negative sort, return 0 without touching the database.
		if(choice_id == null || quiz_id == null || movie_id == null || choice_name == null ||sort < 0){
			return 0;
		}

		ContentValues values = new ContentValues();

		try {
			sdb = helper.getWritableDatabase();
			values.put("choice_id", choice_id);
			values.put("quiz_id", quiz_id);
			values.put("movie_id", movie_id);
			values.put("choice_name", choice_name);
			values.put("sort", sort);

			// Gives the new row id, or -1 if SQLite refuses the row; a caught exception leaves 0.
			res = sdb.insert("num_quiz_choices", null, values);
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (sdb != null) sdb.close();
		}

		return res;
	}

	/**
	 * DBのnum_quiz_choiceテーブルの全データを消します。
	 */
	public void deleteAll() {
		execSQL("DELETE FROM num_quiz_choices");
	}

	/**
	 * DBから指定したnum_quizのnum_quiz_choiceを削除します。
	 *
	 * @param quiz_id
	 */
	public void delete(String quiz_id) {
		// Single quotes are doubled, so a'b becomes 'a''b'; String.valueOf turns a null id into
		// the text null, which matches only that literal value.
		execSQL("DELETE FROM num_quiz_choices"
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
