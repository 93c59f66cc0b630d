/*
 * Opens the SQLite database that holds time triggers and their individual times. It creates the
 * database's folder under the app's files directory, and creates the schema on first open.
 */
package jp.pp.android.obfuscated.time;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class TimeDbHelper extends SQLiteOpenHelper {
	/**
	 * Passing a full path as the name makes SQLiteOpenHelper use that file. The database is not
	 * opened until it is first requested, so creating the parent folder here, after super, is
	 * still early enough. A plain file standing in the folder's place is deleted first.
	 */
	public TimeDbHelper (final Context context) {
		super(context, context.getFilesDir() + "/ppsdk/db/timeengine/time.ppdb", null, 1);
		File parentDir = new File(context.getFilesDir() + "/ppsdk/db/timeengine/time.ppdb").getParentFile();
		if (!parentDir.exists()) {
			parentDir.mkdirs();
		} else if (parentDir.isFile()) {
			parentDir.delete();
			parentDir.mkdirs();
		}
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		db.execSQL("create table time_trigger_times ( time_trigger_id integer not null, start_flag integer, time text not null, primary key (time_trigger_id,time)); ");
		db.execSQL("create table time_triggers ( time_trigger_id integer primary key autoincrement, context_trigger_id text not null, type integer not null, catch_start_datetime text not null, catch_end_datetime text not null, spare_param text, time_spans text not null,io Integer); ");
		// delete cascade code
		db.execSQL("create trigger time_triggers_trigger delete on time_triggers begin delete from time_trigger_times where time_trigger_id=old.time_trigger_id; end");
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {}
}
