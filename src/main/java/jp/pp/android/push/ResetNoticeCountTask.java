/*
 * A RetryTask that resets the stored notice count through PushConfigTable.resetNoticeCount.
 * execute returns true once the call completes without throwing and false when an exception is
 * caught; no result value is checked.
 */
package jp.pp.android.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.pp.android.obfuscated.database.RetryTask;

final class ResetNoticeCountTask extends RetryTask
{
   final Context context;
   
    ResetNoticeCountTask(Context context)
    {
        this.context = context;
    }
    
   @Override
   public final Object execute() throws Exception
   {
       try {
           SQLiteDatabase database = NoticeDatabaseHelper.getInstance(context).getWritableDatabase();
           PushConfigTable pushConfigTable = new PushConfigTable(database);
           pushConfigTable.resetNoticeCount();
           return true;
       } catch (Exception e) {
           return false;
       }
   }
}
