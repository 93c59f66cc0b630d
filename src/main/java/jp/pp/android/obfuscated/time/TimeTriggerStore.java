/*
 * SQLite access for the time engine, over two tables. time_triggers holds trigger definitions and
 * their io flag, and time_trigger_times holds the precomputed points. Each method opens its own
 * TimeDbHelper and closes it in finally, and every exception is swallowed. Loaders return null on
 * failure, and writers fail silently. Times are "yyyy/MM/dd HH:mm" strings compared as text, which
 * orders them chronologically because each field is zero-padded to a fixed width.
 */
package jp.pp.android.obfuscated.time;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TimeTriggerStore {
	private static String selectTriggerSql = " select time_trigger_id,context_trigger_id,type,catch_start_datetime,catch_end_datetime,spare_param,time_spans,io from time_triggers";
	private static String insertTriggerSql = " insert into time_triggers(context_trigger_id,type,catch_start_datetime,catch_end_datetime,spare_param,time_spans,io) values (?,?,?,?,?,?,?)";
	private static String deleteTriggerSql = " delete from time_triggers where context_trigger_id in (%s)";
	/**
	 * With insert or replace, writing a point again replaces the row instead of failing, whenever
	 * the table's constraints treat the two as the same row.
	 */
	private static String insertTimeSql = " insert or replace into time_trigger_times(time_trigger_id,start_flag,time) values (?,?,?)";
	/** ioと一致しないトリガーをチェンジリストとして取得する */
	private static String selectChangedSql = " select context_trigger_id,start_flag from time_triggers left join (select time_trigger_id,max(time) as time,start_flag from  (select * from time_trigger_times order by time asc, time_trigger_id asc) where time <= ? group by time_trigger_id) using (time_trigger_id )  where io <> start_flag";
	/**
	 * The first ? is the new io value, and %s is filled with one ? per id.
	 */
	private static String updateIoSql = " update time_triggers set io= ?  where context_trigger_id in (%s)";

	/**
	 * すべてのトリガーを取得する
	 *
	 * @param context
	 * @return トリガーリスト(取得に失敗した場合null)
	 */
	public static List<TimeEngine.TimeTrigger> loadTriggers(Context context) {
		// Returns null for a null context or any query error, and an empty list when the table has
		// no rows.
		if (context == null) {
			return null;
		}
		TimeDbHelper h = new TimeDbHelper(context);
		SQLiteDatabase db = h.getWritableDatabase();

		Cursor c = null;
		try {
			c = db.rawQuery(selectTriggerSql, null);
			List<TimeEngine.TimeTrigger> ret = new ArrayList<>();
			if (c.moveToFirst()) {
				do {
					TimeEngine.TimeTrigger entity = new TimeEngine.TimeTrigger();
					entity.timeTriggerId = c.getLong(c.getColumnIndex("time_trigger_id"));
					entity.contextTriggerId = c.getString(c.getColumnIndex("context_trigger_id"));
					entity.type = (int) c.getLong(c.getColumnIndex("type"));
					entity.catchStartDatetime = c.getString(c.getColumnIndex("catch_start_datetime"));
					entity.catchEndDatetime = c.getString(c.getColumnIndex("catch_end_datetime"));
					entity.spareParam = c.getString(c.getColumnIndex("spare_param"));
					entity.timeSpans = c.getString(c.getColumnIndex("time_spans"));
					entity.io = (int) c.getLong(c.getColumnIndex("io"));
					ret.add(entity);
				} while (c.moveToNext());
			}
			return ret;
		} catch (Exception ex) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			h.close();
		}
	}

	/**
	 * 指定された日時より前のすべてのレコードを削除する
	 *
	 * @param context
	 * @param datetime
	 */
	public static void deleteTimesBefore(Context context, String datetime) {
		TimeDbHelper h = new TimeDbHelper(context);
		SQLiteDatabase db = h.getWritableDatabase();

		try {
			// Strictly earlier than datetime: a point equal to it is kept.
			db.execSQL("delete from time_trigger_times where time < ? ", new String[]{datetime});
		} catch (Exception ex) {
		} finally {
			h.close();
		}
	}

	/**
	 * トリガーを保存する
	 *
	 * @param context
	 * @param entityList
	 */
	public static void saveTriggers(Context context, List<TimeEngine.TimeTrigger> entityList) {
		if (context == null || entityList == null || entityList.size() == 0) {
			return;
		}
		TimeDbHelper h = new TimeDbHelper(context);
		SQLiteDatabase db = h.getWritableDatabase();

		SQLiteStatement stmt = null;
		try {
			// All rows go in one transaction. Any failure, including a null bound to a field other
			// than spareParam, skips setTransactionSuccessful, so endTransaction rolls back the
			// whole batch.
			stmt = db.compileStatement(insertTriggerSql);
			db.beginTransaction();
			try {
				for (TimeEngine.TimeTrigger entity : entityList) {
					stmt.bindString(1, entity.contextTriggerId);
					stmt.bindLong(2, entity.type);
					stmt.bindString(3, entity.catchStartDatetime);
					stmt.bindString(4, entity.catchEndDatetime);
					String spareParam = entity.spareParam;
					stmt.bindString(5, spareParam == null ? "" : spareParam);
					stmt.bindString(6, entity.timeSpans);
					stmt.bindLong(7, entity.io);
					// The new row id is written back into the caller's object, and TimeEngine
					// depends on it to link the points it builds next. After a rollback, ids
					// already assigned stay set on the objects.
					entity.timeTriggerId = stmt.executeInsert();
				}
				db.setTransactionSuccessful();
			} catch (Exception ex) {
			} finally {
				db.endTransaction();
			}
		} catch (Exception ex) {
		} finally {
			h.close();
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * トリガーのIOフラグを更新する
	 *
	 * @param context
	 * @param flag
	 * @param triggerIdList
	 */
	public static void updateIo(Context context, boolean flag, List<String> triggerIdList) {
		if (context == null || triggerIdList == null || triggerIdList.size() == 0) {
			return;
		}
		// Example: flag true with ids [a, b] builds "in (?,?)" with params [1, a, b]. The flag is
		// put first to match the order of the placeholders.
		String[] placeHolderArray = new String[triggerIdList.size()];
		Arrays.fill(placeHolderArray, "?");
		String placeHolders = TextUtils.join(",", placeHolderArray);

		List<Object> paramList = new ArrayList<Object>(triggerIdList);
		paramList.add(0, flag ? 1L : 0L);
		Object[] params = paramList.toArray(new Object[paramList.size()]);

		TimeDbHelper h = new TimeDbHelper(context);
		SQLiteDatabase db = h.getWritableDatabase();
		try {
			db.execSQL(String.format(updateIoSql, placeHolders), params);
		} catch (Exception ex) {
		} finally {
			h.close();
		}
	}

	/**
	 * 指定された日時より未来のもっとも近い時刻を取得する
	 *
	 * @param context
	 * @param datetime
	 * @return 時刻(見つからない場合null)
	 */
	public static String findNextTime(Context context, String datetime) {
		TimeDbHelper h = new TimeDbHelper(context);
		SQLiteDatabase db = h.getReadableDatabase();

		String ret = null;
		Cursor c = null;
		try {
			// Strictly later than datetime, so a point at exactly the current minute is not
			// returned. Null means no later point or a query error.
			c = db.rawQuery("select time from time_trigger_times where time > ? order by time asc limit 1", new String[]{datetime});
			if (c.moveToFirst()) {
				ret = c.getString(c.getColumnIndex("time"));
			}
		} catch (Exception ex) {
		} finally {
			if (c != null) {
				c.close();
			}
			h.close();
		}
		return ret;
	}

	/**
	 * トリガーを削除する
	 *
	 * @param context
	 * @param triggerIdList
	 */
	public static void deleteTriggers(Context context, List<String> triggerIdList) {
		if (context == null || triggerIdList == null || triggerIdList.size() == 0) {
			return;
		}

		// WHERE IN 区を構築
		String[] placeHolderArray = new String[triggerIdList.size()];
		Arrays.fill(placeHolderArray, "?");
		String placeHolders = TextUtils.join(",", placeHolderArray);

		// One bound parameter per id, in list order, matching the placeholders built above.
		String[] params = triggerIdList.toArray(new String[triggerIdList.size()]);

		TimeDbHelper h = new TimeDbHelper(context);
		SQLiteDatabase db = h.getWritableDatabase();
		try {
			db.execSQL(String.format(deleteTriggerSql, placeHolders), params);
		} catch (Exception ex) {
		} finally {
			h.close();
		}
	}

	/**
	 * 判定指定時刻でトリガーしたが未処理のトリガーリストを取得する
	 *
	 * @param context
	 * @param judgeTime 判定指定時刻
	 * @return トリガーリスト(取得に失敗した場合null)
	 */
	public static List<TimeEngine.TimeTrigger> loadChangedTriggers(Context context, String judgeTime) {
		TimeDbHelper h = new TimeDbHelper(context);
		SQLiteDatabase db = h.getWritableDatabase();

		Cursor c = null;
		try {
			// The io field of each result is filled from the start_flag of the trigger's latest
			// passed point, not from its stored io. Only the context trigger id and that flag are
			// set.
			c = db.rawQuery(selectChangedSql, new String[]{judgeTime});
			List<TimeEngine.TimeTrigger> ret = new ArrayList<>();
			if (c.moveToFirst()) {
				do {
					TimeEngine.TimeTrigger entity = new TimeEngine.TimeTrigger();
					entity.contextTriggerId = c.getString(c.getColumnIndex("context_trigger_id"));
					entity.io = (int) c.getLong(c.getColumnIndex("start_flag"));
					ret.add(entity);
				} while (c.moveToNext());
			}
			return ret;
		} catch (Exception ex) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			h.close();
		}
	}

	/**
	 * トリガー時刻を登録する
	 *
	 * @param context
	 * @param entityList
	 */
	public static void saveTimes(Context context, List<TimeEngine.TriggerTime> entityList) {
		TimeDbHelper h = new TimeDbHelper(context);
		SQLiteDatabase db = h.getWritableDatabase();

		// All points are written in one transaction. A failure on any row rolls back the whole
		// list, and a null entityList fails the same way.
		SQLiteStatement stmt = db.compileStatement(insertTimeSql);
		try {
			db.beginTransaction();
			try {
				for (TimeEngine.TriggerTime entity : entityList) {
					stmt.bindLong(1, entity.timeTriggerId);
					stmt.bindLong(2, entity.startFlag);
					stmt.bindString(3, entity.time);
					stmt.executeInsert();
				}
				db.setTransactionSuccessful();
			} catch (Exception ex) {
			} finally {
				db.endTransaction();
			}
		} catch (Exception ex) {
		} finally {
			h.close();
			if (stmt != null) {
				stmt.close();
			}
		}
	}
}
