/*
 * Keeps a sliding-expiry session in the session table of session.db, with all times in epoch
 * seconds. insert adds a row. getSessionId reads the row with the newest time_save and refreshes
 * its last-access time while it is still valid. updateNewSession and updateLastAccess rewrite the
 * timestamps. The methods that open the shared sdb handle are synchronized on this object, so the
 * background vacuum started by delete waits for any call in progress.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import jp.syvomex.eq.data.movie.Session;

public class SessionHelper {
	Session helper;
    SQLiteDatabase sdb;
	Context ctxt;

	public SessionHelper(Context c) {
		if(c != null){
			ctxt = c;
			helper = new Session(c, "session.db", 1);
		}
	}

	/**
	 * DBから現在のsession情報を取得します。
	 * ※sessionが期限切れの場合はnullを返します
	 *
	 * @return タイムアウトしてなければsession_id、そうでなければnull
	 */
	public synchronized String getSessionId() {
		Cursor cursor = null;
		String session_id = null;

		try {
			sdb = helper.getWritableDatabase();

			cursor = sdb.rawQuery("SELECT * FROM session ORDER BY time_save DESC LIMIT 1", null);
			if (cursor.moveToFirst()) {
				// sessionがあればsessionidを取り出し、最終アクセス時間を更新

				long timeLastAccess = cursor.getLong(cursor.getColumnIndex("time_last_access"));
				long timeAvailable = cursor.getLong(cursor.getColumnIndex("time_available"));
				long currentTime = System.currentTimeMillis() / 1000;

				// A session expires only when the gap exceeds the allowance: with last access 1000
				// and allowance 600, it is valid at 1600 and expired at 1601.
				if(currentTime - timeLastAccess > timeAvailable){
					// sessionが切れていたらnull

					return null;
				}else{
					// sessionが有効なら、そのまま取得して最終アクセス時間を更新

					session_id = cursor.getString(cursor.getColumnIndex("session_id"));
					int id = cursor.getInt(cursor.getColumnIndex("_id"));

					// 最終アクセス時間を更新
					sdb.execSQL("UPDATE session SET time_last_access=" + currentTime + " WHERE _id=" + id);

					return session_id;
				}

			} else{
				// sessionが無ければnull
				return null;
			}
		} catch (Exception e) {
			// Any exception lands here; session_id is non-null only if it was read before the
			// failure, and that value is returned below.
			Log.e("EQneo", e.toString());
		}finally{
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			if(sdb != null){
				sdb.close();
			}
		}

		// 取得後に失敗した場合は取得済みのsession_idを返す
		return session_id;
	}

	/**
	 * DBにsession情報を新たにinsertします。
	 *
	 * @param new_id
	 * @param timeAvailable
	 */
	public synchronized long insert(String new_id, long timeAvailable) {
		long res = 0;
		// A zero allowance is accepted and makes the session expire once a full second has passed
		// since the last access.
		if(new_id == null || timeAvailable < 0){
			return 0;
		}

		ContentValues values = new ContentValues();

		try {
			sdb = helper.getWritableDatabase();

			long currentTime = System.currentTimeMillis() / 1000;

			values.put("session_id", new_id);
			values.put("time_save", currentTime);
			values.put("time_last_access", currentTime);
			values.put("time_available", timeAvailable);

			res = sdb.insert("session", null, values);
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (sdb != null) sdb.close();
		}

		return res;
	}

	/**
	 * session_idを新しいものに更新します。
	 *
	 * @param new_session_id
	 * @param timeAvailable
	 * @return 更新した行数
	 */
	public synchronized int updateNewSession(String new_session_id, long timeAvailable) {
		ContentValues values = new ContentValues();
		int result = 0;

		try {
			sdb = helper.getWritableDatabase();
			long currentTime = System.currentTimeMillis() / 1000;

			// A null id keeps the stored one, and a non-positive allowance keeps the stored
			// time_available; both timestamps are always reset.
			if(new_session_id != null){
				values.put("session_id", new_session_id);
			}
			values.put("time_save", currentTime);
			values.put("time_last_access", currentTime);

			if(timeAvailable > 0){
				values.put("time_available", timeAvailable);
			}

			// 失敗時は最大3回まで試行
			for(int i=0; i < 3; i++){
				// Any exception retries the same update, up to three attempts; if all fail, result
				// stays 0, as it does when the table is empty.
				try {
					// Only the row with the latest time_save is rewritten.
					result = sdb.update("session", values, "_id=(SELECT _id FROM session ORDER BY time_save DESC LIMIT 1)", null);
					break;
				} catch (Exception e) {
					continue;
				}
			}
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (sdb != null) sdb.close();
		}

		return result;
	}

	/**
	 * 最終アクセス時間を更新します。これを行うことでsessionの保有期限を延長します
	 */
	public synchronized void updateLastAccess() {
		ContentValues values = new ContentValues();

		try {
			sdb = helper.getWritableDatabase();
			values.put("time_last_access", System.currentTimeMillis() / 1000);

			// 失敗時は最大3回まで試行
			for(int i=0; i < 3; i++){
				try {
					// With no WHERE clause, this touches every session row, not only the newest
					// one.
					sdb.update("session", values, null, null);
					break;
				} catch (Exception e) {
					continue;
				}
			}
		} catch (SQLiteException e) {
			Log.e("EQneo", e.toString());
		} finally {
			if (sdb != null) sdb.close();
		}
	}

	/***
	 * session情報を削除します。 ショートカット
	 */
	public void delete() {
		try {
			// The delete finishes first; the vacuum then runs on its own thread and may still be
			// running when this method returns.
			execSQL("DELETE FROM session");

			// 軽量化
			new Thread(new Runnable(){
				@Override
				public void run () {
					execSQL("vacuum");
				}
			}).start();
		} catch(Exception e) {
			Log.e("EQneo", e.toString());
		}
	}

	/**
	 * 任意のSQLを実行します。 ショートカット
	 */
	public synchronized void execSQL(String sql) {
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
