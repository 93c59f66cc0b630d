/*
 * Keeps a catalogue of movies in SQLite table num_movie, with id, capture, title, explanation,
 * client, size and a start/end window. The getAvailableMovies methods return an open Cursor
 * positioned on its first row, or null when nothing matches. The database is left open while a
 * cursor is returned, and closing it is left to the caller. The other methods look up, replace or
 * delete rows by movie_id, each opening and closing its own database.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import jp.syvomex.eq.data.movie.NumMovie;

public class NumMovieHelper {
	Context ctxt;
	NumMovie helper;
	SQLiteDatabase sdb;
	
	//DBヘルパーを生成
	public NumMovieHelper(Context ctxt) {
		if(ctxt != null) {
			this.ctxt = ctxt;
			helper = new NumMovie(ctxt, "num_movie.db", 2);
		}
	}
	
	//動画の一覧を取得
	public Cursor getAvailableMovies(long current_time) {
		Cursor cs = null;
		try {
			sdb = helper.getReadableDatabase();
			// A row is live from start_mnt onward, and end_mnt <= 0 means no end: with now 150,
			// start 100 and end 0 it is included, and with end 150 it is excluded.
			String sql = "SELECT * FROM num_movie WHERE start_mnt <= ? AND (end_mnt <= 0 OR end_mnt > ?)";
			cs = sdb.rawQuery(sql, new String[] { String.valueOf(current_time), String.valueOf(current_time) });
			if(cs.moveToFirst() == false) {
				cs.close();
				cs = null;
			}
		} catch(SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			// Closes the database only when no cursor is handed back, so a returned cursor stays
			// readable.
			if(sdb != null && cs == null) {
				sdb.close();
			}
		}
		return(cs);
	}
	//動画の一覧を取得
	public Cursor getAvailableMovies() {
		Cursor cs = null;
		try {
			sdb = helper.getReadableDatabase();
			String sql = "SELECT * FROM num_movie";
			cs = sdb.rawQuery(sql, null);
			if(cs.moveToFirst() == false) {
				cs.close();
				cs = null;
			}
		} catch(SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if(sdb != null && cs == null) {
				sdb.close();
			}
		}
		return(cs);
	}
	
	//動画があるかチェック
	public boolean hasMovie(String id) {
		boolean hasMovie = false;
		Cursor cs = null;
		try {
			sdb = helper.getReadableDatabase();
			String sql = "SELECT * FROM num_movie WHERE movie_id = '" + String.valueOf(id).replace("'", "''") + "'";
			cs = sdb.rawQuery(sql, null);
			if(cs.moveToFirst() == true) {
				hasMovie = true;
			}
		} catch(SQLiteException e) {
			// A failed lookup reports the movie as present rather than absent.
			hasMovie = true;
			Log.e("EQneo", e.toString());
		} finally {
			if(sdb != null) {
				sdb.close();
			}
			if(cs != null && cs.isClosed() == false) {
				cs.close();
			}
		}
		return hasMovie;
	}
	
	//動画データのファイルサイズを取得
	public long getFileSize(String id) {
		long fileSize = 0;
		// A null id returns 0 without a query; 0 is also the result when no row matches.
		if(id == null) {
			return fileSize;
		}
		Cursor cs = null;
		try {
			sdb = helper.getReadableDatabase();
			String sql = "SELECT * FROM num_movie WHERE movie_id = '" + id.replace("'", "''") + "'";
			cs = sdb.rawQuery(sql, null);
			if(cs.moveToFirst()) {
				fileSize = cs.getLong(cs.getColumnIndex("size"));
			}
		} catch(SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if(sdb != null) {
				sdb.close();
			}
			if(cs != null && cs.isClosed() == false) {
				cs.close();
			}
		}
		return fileSize;
	}
	
	public long insert(String movieId, String capture, String title, String explain,
			long getMnt, long startMnt, long endMnt, String client, long size) {
		// Stays -1 if opening the database fails; insertWithOnConflict also returns -1 on error,
		// otherwise the row id.
		long result = -1;
		ContentValues cv = new ContentValues();
		cv.put("movie_id", movieId);
		cv.put("movie_capture", capture);
		cv.put("title", title);
		cv.put("explain", explain);
		cv.put("get_mnt", getMnt);
		cv.put("start_mnt", startMnt);
		cv.put("end_mnt", endMnt);
		cv.put("client", client);
		cv.put("size", size);
		try {
			sdb = helper.getWritableDatabase();
			// CONFLICT_REPLACE deletes any existing row that clashes on a unique constraint, then
			// inserts this one.
			result = sdb.insertWithOnConflict("num_movie", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		} catch(SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if(sdb != null) {
				sdb.close();
			}
		}
		return result;
	}
	
	//全削除
	public void deleteAll() {
		String sql = "DELETE FROM num_movie";
		execSQL(sql);
	}
	//指定したIDの動画を削除
	public void delete(String movie_id) {
		// A null id becomes the text "null", and quotes are doubled to keep the literal intact.
		String sql = "DELETE FROM num_movie WHERE movie_id = '" + String.valueOf(movie_id).replace("'", "''") + "'";
		execSQL(sql);
	}
	
	//SQL文を実行
	public void execSQL(String sql) {
		try {
			sdb = helper.getWritableDatabase();
			sdb.execSQL(sql);
		} catch(SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if(sdb != null) {
				sdb.close();
			}
		}
	}
}
