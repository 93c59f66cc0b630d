package com.qualcomm.denali.contextEngineService;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers for opening databases and for creating, clearing, dropping and filling tables.
 */
public class DBUtil {
	
	/**
	 * Version 1, and onCreate and onUpgrade do nothing: the helper only opens or creates the file.
	 * Tables are made with create or recreate.
	 */
	private static final class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name) {
			super(context, name, null, 1);
		}

		@Override
		public final void onCreate(SQLiteDatabase sqLiteDatabase) {
		}

		@Override
		public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i,
				int i1) {
		}
	}
	
	/**
	 * Opens or creates an SQLite database with the given name in the service's databases folder.
	 * If opening fails, the database is opened through a helper instead.
	 *
	 * @param name
	 *            Database name.
	 * @throws SQLiteException
	 *             if the helper cannot open the database either.
	 */
	public static SQLiteDatabase openOrCreateDatabase(Context context, String name)
			throws SQLiteException {
		SQLiteDatabase db = null;

		try 
		{
			// Fixed path inside this package's databases directory. If opening there throws, the
			// helper opens the file at the context's database path instead.
			db = SQLiteDatabase.openOrCreateDatabase(
					"/data/data/com.qualcomm.denali.contextEngineService/databases/"+ name, null);
		} 
		catch (SQLiteException e) 
		{
			// try to create a database with helper
			DatabaseHelper helper = new DatabaseHelper(context, name);
			// An SQLiteException here propagates to the caller.
			db = helper.getWritableDatabase();
		} 

		return db;
	}
	
	public static class Column {
		private String name;
		private ColumnType type;

		public Column(String columnName, ColumnType columnType) {
			type = ColumnType.NONE;
			name = columnName;
			type = columnType;
		}

		public String name() {
			return name;
		}

		public ColumnType type() {
			return type;
		}
	}
	
	public enum ColumnType {
		/**
		 * The names are written as-is as SQL column types by create.
		 */
		TEXT, NUMERIC, INTEGER, REAL, NONE
	}
	
	public static class ContentValue<E> {
		public E _data;
		public String _key;

		public ContentValue(String key, E value) {
			_key = key;
			_data = value;
		}
	}
	
	
	interface ValueWriter {
		void write(ContentValues values, String reportColumnName, Object columnData);
	}
	
	private static final ValueWriter byteWriter = new ByteValuePutter();
	private static final ValueWriter integerWriter = new IntegerValuePutter();
	private static final ValueWriter floatWriter = new FloatValuePutter();
	private static final ValueWriter shortWriter = new ShortValuePutter();
	private static final ValueWriter blobWriter = new BlobValuePutter();
	private static final ValueWriter stringWriter = new StringValuePutter();
	private static final ValueWriter doubleWriter = new DoubleValuePutter();
	private static final ValueWriter longWriter = new LongValuePutter();
	private static final ValueWriter booleanWriter = new BooleanValuePutter();

	/**
	 * Keyed by the hash of the value's exact runtime class. A value of any class not listed finds
	 * no writer, so write is called on null and throws NullPointerException.
	 */
	private static Map<Integer, ValueWriter> writersByType;

	static {
		writersByType = new HashMap<>();
		writersByType.put(Byte.class.hashCode(), byteWriter);
		writersByType.put(Integer.class.hashCode(), integerWriter);
		writersByType.put(Float.class.hashCode(), floatWriter);
		writersByType.put(Short.class.hashCode(), shortWriter);
		// byte[] values are stored as blobs.
		writersByType.put(byte[].class.hashCode(), blobWriter);
		writersByType.put(String.class.hashCode(), stringWriter);
		writersByType.put(Double.class.hashCode(), doubleWriter);
		writersByType.put(Long.class.hashCode(), longWriter);
		writersByType.put(Boolean.class.hashCode(), booleanWriter);
	}
	
	
	/**
	 * <p>Insert a new row in the table.</p>
	 * <p>Prerequisite: table must exist</p>
	 * @param database SQLiteDatabase in which the row will be inserted.
	 * @param tableName Table name.
	 * @throws SQLiteException
	 */
	public static void insert(SQLiteDatabase database, String tableName, ContentValue<?>[] values) 
			throws SQLiteException {
		ContentValues valuePairs = new ContentValues(values.length);

		for (int i = 0; i < values.length; i++) {
			if (values[i]._data != null) {
				int classHash = values[i]._data.getClass().hashCode();
				ValueWriter handler = (ValueWriter) writersByType.get(classHash);
				handler.write(valuePairs, values[i]._key, values[i]._data);
			} else {
				// A null value is stored as SQL NULL under its key.
				valuePairs.putNull(values[i]._key);
			}
		}
		// SQLiteDatabase.insert reports failure by returning -1 rather than by throwing.
		if (database.insert(tableName, null, valuePairs) == -1) {
			throw new SQLiteException("Failed to insert row into " + tableName);
		}
	}
	
	/**
	 * <p>Delete the data in the table, or create an empty table if the deletion fails.</p>
	 * @param database SQLiteDatabase holding the table.
	 * @param tableName Table name.
	 * @throws SQLiteException there some problem with creating the table.
	 */
	public static void clearOrCreate(SQLiteDatabase database, String tableName, Column[] columns)
			throws SQLiteException {
		try{
			// A null where clause deletes every row. A missing table throws, which leads to create
			// below.
			database.delete(tableName, null, null);
		}
		catch (SQLiteException e) 
		{
			create(database, tableName, columns);
		}
	}

	/**
	 * <p>Create a new table if not exists.</p>
	 * @param database SQLiteDatabase in which table will be created.
	 * @param tableName Table name.
	 * @throws SQLiteException there is a problem with creating a table.
	 */
	public static void create(SQLiteDatabase database, String tableName, Column[] columns)
			throws SQLiteException {
		StringBuilder sb = new StringBuilder();

		for (Column column : columns) {
			sb.append(column.name());
			sb.append(" ");
			sb.append(column.type().toString());
			sb.append(",");
		}
		// Drops the trailing comma. Example: id INTEGER and name TEXT give "id INTEGER,name TEXT".
		// An empty columns array makes this setLength(-1), which throws.
		sb.setLength(sb.length() - 1);
		// Table and column names go into the SQL text unquoted.
		database.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (%s)", tableName, sb.toString()));
	}

	/**
	 * <p>Drop table.</p>
	 * <p>Note table doesn't have to exist.</p>
	 * @param database SQLiteDatabase from which table will be dropped.
	 * @param tableName Table name.
	 * @throws SQLiteException when the table cannot be dropped.
	 */
	public static void drop(SQLiteDatabase database, String tableName)
			throws SQLiteException {
		database.execSQL(String.format("DROP TABLE IF EXISTS %s", tableName));
	}
	
	/**
	 * <p>Drop table and create a new one.</p>
	 * <p>Note table doesn't have to exist.</p>
	 * @param editable SQLiteDatabase from which table will be dropped.
	 * @param tableName Table name.
	 * @param columns set of columns for the table to be created.
	 * @throws SQLiteException when there is a problem with either table dropping or creation.
	 */
	public static void recreate(SQLiteDatabase editable, String tableName, Column[] columns)
			throws SQLiteException {
		drop(editable, tableName);
		create(editable, tableName, columns);
	}

	/* One writer per value class: each puts the value into ContentValues under its key. */

	private static final class ByteValuePutter implements ValueWriter {
		public void write(ContentValues values, String key, Object data) {
			values.put(key, (Byte) data);
		}
	}

	private static final class IntegerValuePutter implements ValueWriter {
		public void write(ContentValues values, String key, Object data) {
			values.put(key, (Integer) data);
		}
	}

	private static final class FloatValuePutter implements ValueWriter {
		public void write(ContentValues values, String key, Object data) {
			values.put(key, (Float) data);
		}
	}

	private static final class ShortValuePutter implements ValueWriter {
		public void write(ContentValues values, String key, Object data) {
			values.put(key, (Short) data);
		}
	}

	private static final class BlobValuePutter implements ValueWriter {
		public void write(ContentValues values, String key, Object data) {
			values.put(key, (byte[]) data);
		}
	}

	private static final class StringValuePutter implements ValueWriter {
		public void write(ContentValues values, String key, Object data) {
			values.put(key, (String) data);
		}
	}

	private static final class DoubleValuePutter implements ValueWriter {
		public void write(ContentValues values, String key, Object data) {
			values.put(key, (Double) data);
		}
	}

	private static final class LongValuePutter implements ValueWriter {
		public void write(ContentValues values, String key, Object data) {
			values.put(key, (Long) data);
		}
	}

	private static final class BooleanValuePutter implements ValueWriter {
		public void write(ContentValues values, String key, Object data) {
			values.put(key, (Boolean) data);
		}
	}
}
