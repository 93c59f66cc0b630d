/*
 * A RetryTask that writes the given count through PushConfigTable.updateNoticeCount on the shared
 * notice database. execute yields true on success and false when that call returns a negative
 * value or throws, so callers get a Boolean rather than an exception.
 */
package jp.pp.android.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.pp.android.obfuscated.database.RetryTask;

final class UpdateNoticeCountTask extends RetryTask {
    final Context context;
    final int     count;

    UpdateNoticeCountTask(Context context, int count) {
        this.context = context;
        this.count = count;
    }
    
    @Override
    public final Object execute() throws Exception {
        try {
            SQLiteDatabase database = NoticeDatabaseHelper.getInstance(context).getWritableDatabase();
            PushConfigTable pushConfigTable = new PushConfigTable(database);
            long updateResult = pushConfigTable.updateNoticeCount(count);
            if (updateResult < 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
