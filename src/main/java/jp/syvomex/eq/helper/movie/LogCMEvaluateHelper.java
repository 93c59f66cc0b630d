/*
 * Logs evaluations of movies in a SQLite table, each stamped with epoch seconds, and reports which
 * movie was evaluated last or within the past minute. Each method opens its own database through
 * the helper built in the constructor, runs one statement, and closes what it opened in a finally
 * block. insert also purges rows older than the current local day's midnight, so only today's
 * history remains. An SQLiteException is logged and turns the result into null or zero.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import jp.syvomex.eq.data.movie.LogCMEvaluate;

public class LogCMEvaluateHelper {
	Context ctxt;
	LogCMEvaluate helper;
	SQLiteDatabase sdb;
	
	//DBヘルパーを生成
	public LogCMEvaluateHelper(Context ctxt) {
		if(ctxt != null) {
			this.ctxt = ctxt;
			helper = new LogCMEvaluate(ctxt, "log_cm_evaluate.db", 1);
		}
	}
	
	//最後に評価された動画を取得
	public String getLastMovie() {
		String movie_id = null;
		Cursor cs = null;
		try {
			sdb = helper.getReadableDatabase();
			String sql = "SELECT * FROM log_cm_evaluate ORDER BY second DESC LIMIT 1";
			cs = sdb.rawQuery(sql, null);
			if(cs.moveToFirst() == true) {
				movie_id = cs.getString(cs.getColumnIndex("movie_id"));
			}
		} catch(SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if(cs != null && cs.isClosed() == false) {
				cs.close();
			}
			if(sdb != null) {
				sdb.close();
			}
		}
		return movie_id;
	}
	
	//1分以内に評価された動画を取得
	public String getOneMinuteAgoMovie() {
		String movie_id = null;
		Cursor cs = null;
		long curTime = System.currentTimeMillis()/1000;
		long tmp_second;
		try {
			sdb = helper.getReadableDatabase();
			String sql = "SELECT * FROM log_cm_evaluate ORDER BY second DESC LIMIT 1";
			cs = sdb.rawQuery(sql, null);
			if(cs.moveToFirst() == true) {
				movie_id = cs.getString(cs.getColumnIndex("movie_id"));
				tmp_second = cs.getLong(cs.getColumnIndex("second"));
			} else {
				movie_id = null;
				tmp_second = 0;
			}
			
			// Rejects anything not evaluated 1 to 59 seconds ago: with curTime 1000, a stamp of
			// 950 gives 50 and is kept, 940 gives 60 and yields null, and a stamp equal to or
			// later than now also yields null.
			if(movie_id == null || tmp_second <= 0 || curTime-tmp_second >= 60 || curTime-tmp_second <= 0) {
				//1分以内でなければnull
				movie_id = null;
			}
		} catch(SQLiteException e) {
			movie_id = null;
			Log.e("EQneo", e.toString());
		} finally {
			if(cs != null && cs.isClosed() == false) {
				cs.close();
			}
			if(sdb != null) {
				sdb.close();
			}
		}
		return movie_id;
	}
	
	//評価記録を挿入
	public long insert(int evaluate_type, String id) {
		long result = 0;
		
		// Returns 0 without opening the database for a negative type or a null id.
		if(evaluate_type < 0 || id == null) {
			return 0;
		}
		ContentValues cv = new ContentValues();
		try {
			sdb = helper.getWritableDatabase();
			long seconds = System.currentTimeMillis()/1000;
			cv.put("second", seconds);
			cv.put("evaluate_type", evaluate_type);
			cv.put("movie_id", id);
			// SQLiteDatabase.insert gives the new row id, or -1 on error.
			result = sdb.insert("log_cm_evaluate", null, cv);
			
			//古い評価履歴は削除する
			try {
				// Local midnight in epoch seconds: with a +9h offset (32400 s) and seconds 100000,
				// (100000+32400)%86400 is 46000, so the cut-off is 54000. getOffset takes
				// milliseconds, hence the *1000 and /1000.
				long todays_date = seconds - (seconds + java.util.TimeZone.getDefault().getOffset(seconds * 1000) / 1000) % 86400; //今日
				String sql = "DELETE FROM log_cm_evaluate WHERE second < " + todays_date;
				sdb.execSQL(sql);
			} catch(Exception e) { }
			
		} catch(SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if(sdb != null) {
				sdb.close();
			}
		}
		return(result);
	}
	
	//評価記録を全て削除
	public void deleteAll() {
		String sql = "DELETE FROM log_cm_evaluate";
		execSQL(sql);
	}
	//指定した評価記録を削除
	public void delete(String movie_id) {
		// Quotes are doubled to keep the literal intact; a null id becomes the text "null" through
		// String.valueOf.
		String sql = "DELETE FROM log_cm_evaluate WHERE movie_id = '" + String.valueOf(movie_id).replace("'", "''") + "'";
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
