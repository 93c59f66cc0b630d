/*
 * Caches one set of next-CM properties in a SQLite table, stamped with the time it was fetched and
 * how long it stays valid. Callers pass a map keyed by the names in KEYS_S (String values) and
 * KEYS_N (Integer values). The write methods copy only non-null entries into ContentValues, and
 * get reads the first row back into a map only while it is still valid. Each write retries the
 * SQLite call up to three times, and each method opens and closes its own database.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import jp.syvomex.eq.data.movie.NextCm;

public class NextCmHelper {
	/*
	 * 端末(SQLite DB)に保存しておく動画情報のマップを定義
	 */
	//文字列データ取得
	final String[] KEYS_S = new String[] {
		"id",
		"nm",
		"cl",
		"pt",
		"nopt",
		"phnu",
		"phna",
		"sttl",
		"simg",
		"surl",
		"scap",
		"sdsc",
		"twmsg"
	};
	
	//数値データ取得
	final String[] KEYS_N = new String[] {
		"link",
		"lkpt",
		"tel",
		"tlpt",
		"fb",
		"fbpt",
		"tw",
		"twpt"
	};
	
	Context ctxt;
	NextCm helper;
	/**
	 * Reassigned by every method to the database it just opened, and closed by that method before
	 * it returns.
	 */
	SQLiteDatabase sdb;
	
	//DBヘルパーを生成
	public NextCmHelper(Context ctxt) {
		if(ctxt != null) {
			this.ctxt = ctxt;
			helper = new NextCm(ctxt, "next_cm.db", 1);
		}
	}
	
	//終了している動画の情報は取得しない
	public Map<String, Object> get(long current_time) {
		// An empty map means no row, an expired row, or a failed query.
		Map<String, Object> data = new HashMap<String, Object>();
		Cursor cs = null;
		try {
			sdb = helper.getReadableDatabase();
			String sql = "SELECT * FROM next_cm LIMIT 1";
			cs = sdb.rawQuery(sql, null);
			if(cs.moveToFirst() == false) {
				Log.i("EQneo", "No Play");
			} else {
				long get_time = cs.getLong(cs.getColumnIndex("get_time"));
				long available_time = cs.getLong(cs.getColumnIndex("available_time"));
				// Units are whatever the caller uses for get_time and available_time: with
				// get_time 1000 and available_time 300, current_time 1299 returns data, while 1300
				// returns an empty map.
				if((current_time - get_time) < available_time) {
					for(String key: KEYS_S) {
						data.put(key, cs.getString(cs.getColumnIndex(key)));
					}
					for(String key: KEYS_N) {
						data.put(key, cs.getInt(cs.getColumnIndex(key)));
					}
				} else {
					Log.i("EQneo", "Play no longer available");
				}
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
		return data;
	}
	
	//更新
	public void update(Map<String, Object> ad, long ggtime, long available_time) {
		ContentValues cv = new ContentValues();
		try {
			sdb = helper.getWritableDatabase();
			
			//文字列データ
			for(String key: KEYS_S) {
				// A value of another type under one of these keys throws ClassCastException, which
				// the SQLiteException handler does not catch.
				String value = (String)ad.get(key);
				if(value != null) {
					cv.put(key, value);
				}
			}
			//数値データ
			for(String key: KEYS_N) {
				Integer value = (Integer)ad.get(key);
				if(value != null) {
					cv.put(key, value);
				}
			}
			Log.i("MyMediaPlayer", "[Update] ContentValues数: " + cv.size());
			
			// Only positive times are written, so passing 0 keeps the stored get_time or
			// available_time.
			if(ggtime > 0) cv.put("get_time", ggtime);
			if(available_time > 0) cv.put("available_time", available_time);
			// Up to three attempts; the loop stops at the first call that does not throw. With no
			// WHERE clause, every row in next_cm is rewritten.
			for(int i=0; i<3; i++) {
				try {
					sdb.update("next_cm", cv, null, null);
					break;
				} catch(Exception e) {
					Log.e("EQneo", e.toString());
				}
			}
		} catch(SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if(sdb != null) {
				sdb.close();
			}
		}
	}
	
	//更新、失敗した場合は挿入する
	public void updateOrInsert(Map<String, Object> ad, long ggtime, long available_time) {
		ContentValues cv = new ContentValues();
		try {
			sdb = helper.getWritableDatabase();
			
			//文字列データ
			for(String key: KEYS_S) {
				String value = (String)ad.get(key);
				if(value != null) {
					cv.put(key, value);
				}
			}
			//数値データ
			for(String key: KEYS_N) {
				Integer value = (Integer)ad.get(key);
				if(value != null) {
					cv.put(key, value);
				}
			}
			Log.i("MyMediaPlayer", "[updateOrInsert] ContentValues数: " + cv.size());
			
			// Unlike update, both times are always stored, even when zero or negative.
			cv.put("get_time", ggtime);
			cv.put("available_time", available_time);
			
			//更新する
			long flg = 0;
			for(int i=0; i<3; i++) {
				try {
					// flg is the number of rows changed; it stays 0 when the table is empty or all
					// three attempts threw, which triggers the insert below.
					flg = sdb.update("next_cm", cv, null, null);
					break;
				} catch(Exception e) { }
			}
			if(flg == 0) {
				for(int i=0; i<3; i++) {
					try {
						sdb.insert("next_cm", null, cv);
						break;
					} catch(Exception e) { }
				}
			}
		} catch(SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if(sdb != null) {
				sdb.close();
			}
		}
	}
	
	//挿入
	public long insert(Map<String, Object> ad, long ggtime, long available_time) {
		// Stays 0 if the database cannot be opened or all three attempts throw; otherwise it is
		// the insert's row id, or -1.
		long res = 0;
		ContentValues cv = new ContentValues();
		try {
			sdb = helper.getWritableDatabase();
			
			//文字列データ
			for(String key: KEYS_S) {
				String value = (String)ad.get(key);
				if(value != null) {
					cv.put(key, value);
				}
			}
			//数値データ
			for(String key: KEYS_N) {
				Integer value = (Integer)ad.get(key);
				if(value != null) {
					cv.put(key, value);
				}
			}
			Log.i("MyMediaPlayer", "[Insert] ContentValues数: " + cv.size());
			
			cv.put("get_time", ggtime);
			cv.put("available_time", available_time);
			
			//挿入する
			for(int i=0; i<3; i++) {
				try {
					res = sdb.insert("next_cm", null, cv);
					break;
				} catch(Exception e) { }
			}
		} catch(SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if(sdb != null) {
				sdb.close();
			}
		}
		return(res);
	}
	
	//全削除
	public void deleteAll() {
		String sql = "DELETE FROM next_cm";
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
