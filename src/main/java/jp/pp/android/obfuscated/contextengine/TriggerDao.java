/*
 * Reads and writes rows of the triggers table through ContextDbHelper, mapping each row to a
 * TriggerRecord. Every method opens its own helper and closes it in a finally block, so no
 * connection is kept between calls. Errors are swallowed: the readers return null, and the writers
 * return without reporting anything.
 */
package jp.pp.android.obfuscated.contextengine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.pp.android.tccm.logging.Log;

public final class TriggerDao {
	/**
	 * Holder for one triggers row; several rows may share a contextId, each with its own
	 * subContextId.
	 */
	public static final class TriggerRecord {
		public String contextId;
		public String subContextId;
		public int type;
		public byte[] data;
		public int io;
	}

	/**
	 * When a row clashes with a unique key of the table, SQLite's "or replace" removes the old row
	 * first, so saving a record again overwrites it instead of failing.
	 */
	private static String insertSql = " insert or replace into triggers(context_trigger_id,sub_context_trigger_id,type,data,io) values (?,?,?,?,?)";
	/**
	 * TriggerBase.nextId is concatenated in once, when this class initializes, so later changes to
	 * that field do not reach the query. The query keeps rows of the requested type whose context
	 * has no row of type nextId, or has such a row with io 1.
	 */
	private static final String queryByTypeSql =
			"select context_trigger_id,sub_context_trigger_id,data,io from triggers where type == ? and ( context_trigger_id not in (select context_trigger_id from triggers where type == "
					+ TriggerBase.nextId + ") or context_trigger_id in (select context_trigger_id from triggers where type == "
					+ TriggerBase.nextId + " and io== 1))";


	/**
	 * Returns an empty list when nothing matches, and null when the context is null or the query
	 * throws. The type field of each record stays 0 because the query does not select that column.
	 */
	public static List<TriggerRecord> getTriggersByType(Context context, int triggerType) {
		List<TriggerRecord> triggerList;
		if (context == null) {
			return null;
		}

		Cursor cursor = null;
		ContextDbHelper helper = new ContextDbHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			cursor = db.rawQuery(queryByTypeSql, new String[] { String.valueOf(triggerType) });
			triggerList = new ArrayList<TriggerRecord>();
			if (cursor.moveToFirst()) {
				do {
					TriggerRecord trigger = new TriggerRecord();
					trigger.contextId = cursor.getString(cursor.getColumnIndex("context_trigger_id"));
					trigger.subContextId = cursor.getString(cursor.getColumnIndex("sub_context_trigger_id"));
					trigger.data = cursor.getBlob(cursor.getColumnIndex("data"));
					trigger.io = cursor.getInt(cursor.getColumnIndex("io"));
					triggerList.add(trigger);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			triggerList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			helper.close();
		}
		return triggerList;
	}

	/**
	 * Writes all records in one transaction, rebinding a single compiled statement for each
	 * record. If any bind or insert throws, the transaction ends without being marked successful,
	 * so none of the records are stored.
	 */
	public static void saveTriggers(Context context, List<TriggerRecord> triggers) {
		ContextDbHelper helper = new ContextDbHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		SQLiteStatement stmt = db.compileStatement(insertSql);
		try {
			db.beginTransaction();
			try {
				for (TriggerRecord trigger : triggers) {
					stmt.bindString(1, trigger.contextId);
					stmt.bindString(2, trigger.subContextId);
					stmt.bindLong(3, trigger.type);
					if (trigger.data == null) {
						stmt.bindNull(4);
					} else {
						stmt.bindBlob(4, trigger.data);
					}
					stmt.bindLong(5, trigger.io);
					stmt.executeInsert();
				}
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				// 失敗したときはコミットせずに終了する。
			} finally {
				db.endTransaction();
			}
		} catch (Exception ex) {
			// SQLiteDatabase.beginTransaction() / endTransaction() の失敗時は何もしない。
		} finally {
			helper.close();
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Sets io to 1 or 0 on every row whose sub_context_trigger_id is in the list. A null context
	 * or a null or empty list does nothing, and SQL errors are ignored.
	 */
	public static void updateIoBySubIds(Context context, boolean io, List<String> subCtIdList) {

		if (context == null || subCtIdList == null || subCtIdList.size() == 0) {
			return;
		}
		Log.d("updateContextTriggerIOBySubIdList io:" + io + " subCtIdList:" + subCtIdList);
		String[] params = new String[subCtIdList.size()];
		Arrays.fill(params, "?");
		String paramsStr = TextUtils.join(",", params);
		List<Object> paramObjList = new ArrayList<Object>(subCtIdList);
		// The io value goes first because the first placeholder is the one in "set io = ?". For io
		// true and ids [a, b], the statement ends "in (?,?)" and the arguments are [1, a, b].
		paramObjList.add(0, ((long) (io ? 1 : 0)));
		Object[] paramObjs = paramObjList.toArray(new Object[paramObjList.size()]);
		String sql = String.format("update triggers set io = ? "
				+ " where sub_context_trigger_id in (%s)", paramsStr);
		ContextDbHelper helper = new ContextDbHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.execSQL(sql, paramObjs);
		} catch (Exception ex) {
			return;
		} finally {
			helper.close();
		}
	}

	/**
	 * Loads full rows, type included, for the given context ids. A null argument or a query
	 * failure gives null, and an empty list gives an empty list without opening the database.
	 */
	public static List<TriggerRecord> getTriggersByContextIds(Context context, List<String> contextIdList) {
		if (context == null || contextIdList == null) {
			return null;
		}
		if (contextIdList.isEmpty()) {
			return new ArrayList<>();
		}
		String[] params = new String[contextIdList.size()];
		Arrays.fill(params, "?");
		String paramsStr = TextUtils.join(",", params);
		String sql = String.format("select * from triggers where context_trigger_id in (%s)", paramsStr);
		String[] paramObjs = contextIdList.toArray(new String[contextIdList.size()]);
		Cursor cursor = null;
		List<TriggerRecord> triggerRecordList = null;
		ContextDbHelper helper = new ContextDbHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			cursor = db.rawQuery(sql, paramObjs);
			triggerRecordList = new ArrayList<>();
			if (cursor.moveToFirst()) {
				do {
					TriggerRecord triggerRecord = new TriggerRecord();
					triggerRecord.contextId = cursor.getString(cursor.getColumnIndex("context_trigger_id"));
					triggerRecord.subContextId = cursor.getString(cursor.getColumnIndex("sub_context_trigger_id"));
					triggerRecord.type = (int) cursor.getLong(cursor.getColumnIndex("type"));
					triggerRecord.data = cursor.getBlob(cursor.getColumnIndex("data"));
					triggerRecord.io = cursor.getInt(cursor.getColumnIndex("io"));
					triggerRecordList.add(triggerRecord);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			triggerRecordList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			helper.close();
		}
		return triggerRecordList;
	}

	/**
	 * Deletes every row of the listed contexts, whatever their sub ids. Null or empty input does
	 * nothing, and SQL errors are ignored.
	 */
	public static void deleteByContextIds(Context context, List<String> contextIdList) {
		if (context == null || contextIdList == null || contextIdList.isEmpty()) {
			return;
		}
		String[] params = new String[contextIdList.size()];
		Arrays.fill(params, "?");
		String paramsStr = TextUtils.join(",", params);
		String sql = String.format("delete from triggers where context_trigger_id in (%s)", paramsStr);
		String[] paramObjs = contextIdList.toArray(new String[contextIdList.size()]);
		ContextDbHelper helper = new ContextDbHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.execSQL(sql, paramObjs);
		} catch (Exception ex) {
		} finally {
			helper.close();
		}
	}

	/**
	 * The subquery finds the contexts that own any of the given sub ids, and the outer query
	 * returns every row of those contexts. If context c has sub ids s1 and s2, asking for s1
	 * returns both rows.
	 */
	public static List<TriggerRecord> getTriggersBySubIds(Context context, List<String> subContextIdList) {
		List<TriggerRecord> triggerRecordList;
		if (context == null) {
			return null;
		}
		String[] params = new String[subContextIdList.size()];
		Arrays.fill(params, "?");
		String paramsStr = TextUtils.join(",", params);
		String sql = String.format("select * from triggers " +
				"where context_trigger_id in ( select context_trigger_id from triggers " +
				"where sub_context_trigger_id in (%s))", paramsStr);
		String[] paramObjs = subContextIdList.toArray(new String[subContextIdList.size()]);
		Cursor cursor = null;
		ContextDbHelper helper = new ContextDbHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			cursor = db.rawQuery(sql, paramObjs);
			triggerRecordList = new ArrayList<>();
			if (cursor.moveToFirst()) {
				do {
					TriggerRecord triggerRecord = new TriggerRecord();
					triggerRecord.contextId = cursor.getString(cursor.getColumnIndex("context_trigger_id"));
					triggerRecord.subContextId = cursor.getString(cursor.getColumnIndex("sub_context_trigger_id"));
					triggerRecord.type = (int) cursor.getLong(cursor.getColumnIndex("type"));
					triggerRecord.data = cursor.getBlob(cursor.getColumnIndex("data"));
					triggerRecord.io = cursor.getInt(cursor.getColumnIndex("io"));
					triggerRecordList.add(triggerRecord);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			triggerRecordList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			helper.close();
		}
		return triggerRecordList;
	}
}
