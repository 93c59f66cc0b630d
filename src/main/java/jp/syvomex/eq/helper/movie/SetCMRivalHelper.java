/*
 * Keeps pairs of a movie id and a rival movie id in the set_cm_rival table of set_cm_rival.db,
 * through a SetCMRival helper. get collects every rival for one movie, insert adds one pair, and
 * delete removes a movie from both sides of the pairing. Each call opens and closes the database
 * itself and logs SQLiteException rather than throwing it.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.syvomex.eq.data.movie.SetCMRival;

public class SetCMRivalHelper {
	SetCMRival helper;
    SQLiteDatabase sdb;
	Context ctxt;


	public SetCMRivalHelper(Context context) {
		if(context != null){
			ctxt = context;
			helper = new SetCMRival(context, "set_cm_rival.db", 1);
		}
	}

	/**
	 * DBから指定したcom_movie_idのrival_movie_idを取得します。
	 *
	 * ※重複して複数のデータが入っている場合があるが、その時はそのまま、あるものだけ返す
	 *
	 * @param com_movie_id
	 */
	public List<String> get(String com_movie_id) {
		String sql = "";
		Cursor cursor = null;

		// A null id returns null, while no matches or a caught SQLiteException return an empty or
		// partly filled list.
		if(com_movie_id == null){
			return null;
		}

		List<String> list = new ArrayList<String>();

		try{
			sdb = helper.getReadableDatabase();

			sql = "SELECT * FROM set_cm_rival"
					+ " WHERE movie_id = ?";
			cursor = sdb.rawQuery(sql, new String[]{com_movie_id});

			if (cursor.moveToFirst()){
				// Duplicate pairs are not collapsed, so a rival stored twice appears twice.
				int columnIndex = cursor.getColumnIndex("rival_movie_id");
				do{
					list.add(cursor.getString(columnIndex));

				}while(cursor.moveToNext());
			}

		} catch (SQLiteException e) {
            Log.e("EQneo", e.toString());

	    }finally{
			if (cursor != null && !cursor.isClosed()) {
		    	cursor.close();
			}
			if(sdb != null){
		    	sdb.close();
			}
	    }

		return list;
	}

	/**
	 * DBに一つset_cm_rivalを追加します。
	 *
	 * @param com_movie_id
	 * @param rival_movie_id
	 */
	public long insert(String com_movie_id, String rival_movie_id) {
		long result = 0;

		if(com_movie_id == null || rival_movie_id == null){
			return 0;
		}

		ContentValues values = new ContentValues();

		try{
			sdb = helper.getWritableDatabase();
			values.put("movie_id", com_movie_id);
			values.put("rival_movie_id", rival_movie_id);

			// Returns the new row id, -1 if SQLite rejects the row, or 0 after a caught exception.
			result = sdb.insert("set_cm_rival", null, values);
		}catch(SQLiteException e){
			Log.e("EQneo", e.toString());
		}finally{
			if (sdb != null){
				sdb.close();
			}
		}

		return result;
	}

	/**
	 * 指定したcom_movie_idのrivalを全て削除します。
	 *
	 * @param com_movie_id
	 */
	public void delete(String com_movie_id) {
		// The id is escaped once and used in both statements; each runs as a separate execSQL, so
		// a failure in the first still lets the second run.
		String escaped = String.valueOf(com_movie_id).replace("'", "''");
		execSQL("DELETE FROM set_cm_rival"
				+ " WHERE movie_id = '" + escaped + "'");
		execSQL("DELETE FROM set_cm_rival"
				+ " WHERE rival_movie_id = '" + escaped + "'");
	}

	/**
	 * 任意のSQLを実行します。 ショートカット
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
