/*
 * A RetryTask that flags the configuration as shown through PushConfigTable.markShown on the
 * shared notice database. execute yields Boolean true on success and false when markShown returns
 * a negative value or an exception is caught, so it does not throw.
 */
package jp.pp.android.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.pp.android.obfuscated.database.RetryTask;

final class MarkShownTask extends RetryTask
{
    final Context context;
    
    MarkShownTask(Context context)
    {
        this.context = context;
    }
    
    @Override
    public final Object execute() throws Exception
    {
        try {
            SQLiteDatabase database = NoticeDatabaseHelper.getInstance(context).getWritableDatabase();
            PushConfigTable pushConfigTable = new PushConfigTable(database);
            long updateResult = pushConfigTable.markShown();
            if (updateResult < 0) return false;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
