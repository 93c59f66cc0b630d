/*
 * Reads and writes the automatic-download settings in a local SQLite database: an on/off flag plus
 * one value for each six-hour slot of the day, all read from the first row of set_download_config.
 * getAllConfig loads the five values into an array, and getAutoDownConfig picks from that array
 * the value for the current hour. update overwrites the stored values and insert adds a row. Each
 * call opens the database into the shared sdb field and closes it again in a finally block, so no
 * connection stays open between calls.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.format.Time;
import android.util.Log;

import jp.syvomex.eq.data.movie.SetDownloadConfig;

public class SetDownloadConfigHelper {
	
	Context ctxt;
	SetDownloadConfig helper;
	SQLiteDatabase sdb;

	// Constructor
	public SetDownloadConfigHelper(Context c)
	{
	    // With a null context, helper stays null, and every other method then throws a
	    // NullPointerException on helper, which their SQLiteException handlers do not catch.
	    if(null != c) {
	    	ctxt = c;
			helper = new SetDownloadConfig(ctxt, "set_download_config.db", 2);
	    }
	}
	
	// 現在時刻の自動ダウンロードに対する設定値を取得します
	public int getAutoDownConfig()
	{
		int[] config = getAllConfig();
		int result = 0;
		
		// 戻り値が0 = 自動チェックしない場合
		if((null == config) || (config.length <= 0) || (0 == config[0]))
		{
			// Returns 0 when there is no row or the flag in slot 0 is 0, so a disabled flag
			// overrides every time slot.
			return result;
		}
		else
		{
			Time t = new Time();
			t.setToNow();
			
			// Time.hour runs from 0 to 23, so exactly one branch matches; at 14:30 the hour is 14
			// and config[3] (12:00 to 17:59) is returned.
			if((0 <= t.hour) && (t.hour < 6)){
				return config[1];
			}
			else if((6 <= t.hour) && (t.hour < 12)){
				return config[2];
			}
			else if((12 <= t.hour) && (t.hour < 18)){
				return config[3];
			}
			else if((18 <= t.hour) && (t.hour < 24)){
				return config[4];
			}
		}
		
		return result;
	}
	
	// 自動ダウンロードの設定値を配列にして全て取得します
	public int[] getAllConfig()
	{
		// 0.自動ダウンロードするかしないか
		// 1.00:00～05:59
		// 2.06:00～11:59
		// 3.12:00～17:59
		// 4.18:00～23:59
		int[] result = new int[5];
		Cursor cursor = null;
		
		try {
			sdb = helper.getReadableDatabase();
			cursor = sdb.rawQuery("SELECT * FROM set_download_config", null);
			if (cursor.moveToFirst()) {
				result[0] = cursor.getInt(cursor.getColumnIndex("auto_download"));
				result[1] = cursor.getInt(cursor.getColumnIndex("download_time_1"));
				result[2] = cursor.getInt(cursor.getColumnIndex("download_time_2"));
				result[3] = cursor.getInt(cursor.getColumnIndex("download_time_3"));
				result[4] = cursor.getInt(cursor.getColumnIndex("download_time_4"));
			} else {
				// An empty table gives null, which getAutoDownConfig reads as disabled.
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
	
	// 自動ダウンロードの設定値を更新します
    public void update(int auto_download, int time_1, int time_2, int time_3, int time_4) {
    	
		// The statement has no WHERE clause, so every row of the table receives the five values,
		// which are concatenated straight into the SQL text.
		String sql = "";
    	try {
			sdb = helper.getWritableDatabase();
			// 更新文を用意
			sql = "UPDATE set_download_config SET auto_download=" + auto_download
					+ ",download_time_1=" + time_1
					+ ",download_time_2=" + time_2
					+ ",download_time_3=" + time_3
					+ ",download_time_4=" + time_4;
			// 更新を実行
			sdb.execSQL(sql);
			
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (null != sdb) sdb.close();
		}
    }

    // 自動ダウンロードの設定値を挿入します
    public long insert(int auto_download, int time_1, int time_2, int time_3, int time_4) {
    	// Any negative argument returns 0 without opening the database. Otherwise the result is
    	// the new row id from SQLiteDatabase.insert, -1 if that insert fails, or 0 if a
    	// SQLiteException is caught.
    	if((0 > auto_download) || (0 > time_1) || (0 > time_2) || (0 > time_3) || (0 > time_4)) return 0;
    	
    	long id = 0;
    	ContentValues values = new ContentValues();

    	try {
			sdb = helper.getWritableDatabase();
			// 挿入する値を登録
			values.put("auto_download", auto_download);
			values.put("download_time_1", time_1);
			values.put("download_time_2", time_2);
			values.put("download_time_3", time_3);
			values.put("download_time_4", time_4);
			// 挿入を実行し、生成されたIDを取得
			id = sdb.insert("set_download_config", null, values);
			
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (null != sdb) sdb.close();
		}
    	
    	// 追加したID
    	return id;
    }
	
}
