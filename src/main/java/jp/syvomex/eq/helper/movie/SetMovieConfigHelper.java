/*
 * Stores the playback settings (auto play, sound, a battery filter and a battery minimum) in a
 * local SQLite database and reads them back in three shapes: the single auto_play value, a cursor
 * over three columns, or an int array of all four. update rewrites the stored values and insert
 * adds a row. Each method opens the database into the shared sdb field and closes it in a finally
 * block, and every read uses only the first row of set_movie_config.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import jp.syvomex.eq.data.movie.SetMovieConfig;

public class SetMovieConfigHelper {
	
	Context ctxt;
	SetMovieConfig helper;
	SQLiteDatabase sdb;

	// Constructor
	public SetMovieConfigHelper(Context c)
	{
	    // With a null context, helper stays null, and later calls throw a NullPointerException
	    // that the SQLiteException handlers do not catch.
	    if(null != c) {
	    	ctxt = c;
			helper = new SetMovieConfig(ctxt, "set_movie_config.db", 1);
	    }
	}
	
	// 再生機能の自動再生設定値を取得します
	public int getAutoPlay()
	{
		int result = 0;
		Cursor cursor = null;
		
		try {
			sdb = helper.getReadableDatabase();
			cursor = sdb.rawQuery("SELECT auto_play FROM set_movie_config", null);
			// An empty table leaves result at 0, so a missing row reads the same as a stored 0.
			if (!cursor.moveToFirst()) {
				cursor.close();
			} else {
				result = cursor.getInt(cursor.getColumnIndex("auto_play"));
				cursor.close();
			}
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (null != sdb) sdb.close();
			if (null != cursor && !cursor.isClosed()) cursor.close();
		}
		
		return result;
	}

	// 再生機能の音声再生設定値、電池残量フィルタ、電池残量の最小値を取得します
	public Cursor getPlayConfig()
	{
		Cursor cursor = null;
		
		try {
			sdb = helper.getReadableDatabase();
			cursor = sdb.rawQuery("SELECT sound, battery_filter, battery_min FROM set_movie_config", null);
			// With no row, the cursor is closed and null is returned. Otherwise the caller gets a
			// cursor already positioned on its first row and must close it, since this method
			// closes only the database.
			if (!cursor.moveToFirst()) {
				cursor.close();
				cursor = null;
			}
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (null != sdb) sdb.close();
		}
		
		return cursor;
	}

	// 再生機能の設定値を配列にして全て取得します
	public int[] getAllConfig()
	{
		// 0.動画の自動再生
		// 1.音声を再生するか
		// 2.電池残量のフィルタ
		// 3.電池残量の閾値
		int[] result = new int[4];
		Cursor cursor = null;
		
		try {
			sdb = helper.getReadableDatabase();
			cursor = sdb.rawQuery("SELECT * FROM set_movie_config", null);
			if (cursor.moveToFirst()) {
				result[0] = cursor.getInt(cursor.getColumnIndex("auto_play"));
				result[1] = cursor.getInt(cursor.getColumnIndex("sound"));
				result[2] = cursor.getInt(cursor.getColumnIndex("battery_filter"));
				result[3] = cursor.getInt(cursor.getColumnIndex("battery_min"));
			} else {
				// An empty table gives null.
				result = null;
			}
		} catch (SQLiteException e) {
			// After a SQLiteException the array is still returned, holding zeros or only the
			// values read before the failure.
			Log.e("EQneo", e.toString());
		} finally {
			if (null != cursor && !cursor.isClosed()) cursor.close();
			if (null != sdb) sdb.close();
		}
		
		return result;
	}
	
	// 再生機能の自動再生、音声再生設定値を更新します
    public void update(int auto_play, int sound, int battery_filter, int battery_min) {
    	
		// The statement has no WHERE clause, so every row is overwritten with the four values,
		// which are concatenated directly into the SQL text.
		String sql = "";
    	try {
			sdb = helper.getWritableDatabase();
			// 更新文を用意
			sql = "UPDATE set_movie_config SET auto_play=" + auto_play
					+ ",sound=" + sound
					+ ",battery_filter=" + battery_filter
					+ ",battery_min=" + battery_min;
			// 更新を実行
			sdb.execSQL(sql);
			
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (null != sdb) sdb.close();
		}
    }

    // 再生機能の自動再生、音声再生設定値を挿入します
    public long insert(int auto_play, int sound, int battery_filter, int battery_min) {
    	// A negative argument returns 0 without touching the database. Otherwise the result is the
    	// new row id from SQLiteDatabase.insert, -1 if that insert fails, or 0 after a caught
    	// SQLiteException.
    	if((0> auto_play) || (0 > sound) || (0 > battery_filter) || (0 > battery_min)) return 0;
    	
    	long id = 0;
    	ContentValues values = new ContentValues();

    	try {
			sdb = helper.getWritableDatabase();
			// 挿入する値を登録
			values.put("auto_play", auto_play);
			values.put("sound", sound);
			values.put("battery_filter", battery_filter);
			values.put("battery_min", battery_min);
			// 挿入を実行し、生成されたIDを取得
			id = sdb.insert("set_movie_config", null, values);
			
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (null != sdb) sdb.close();
		}
    	
    	// 追加したID
    	return id;
    }
	
}
