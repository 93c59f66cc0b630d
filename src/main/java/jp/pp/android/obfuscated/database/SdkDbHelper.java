package jp.pp.android.obfuscated.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Base of the SDK's databases: a file under files/ppsdk/db, created from its CREATE statements.
 */
public class SdkDbHelper extends SQLiteOpenHelper {

    private static final String AUDIT = "_created text, _update_class text, _modified text";

    private final String[] createSql;

    public SdkDbHelper(Context context, String fileName, int version, String... createSql) {
        super(context, path(context, fileName), null, version);
        this.createSql = createSql;
    }

    private static String path(Context context, String fileName) {
        File file = new File(context.getFilesDir(), "ppsdk/db/" + fileName);
        File dir = file.getParentFile();
        if (dir.isFile()) {
            dir.delete();
        }
        dir.mkdirs();
        return file.getPath();
    }

    /** "create table NAME (COLUMNS, _created, _update_class, _modified)". */
    public static String table(String name, String columns) {
        return "create table " + name + " (" + columns + ", " + AUDIT + ")";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : createSql) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
