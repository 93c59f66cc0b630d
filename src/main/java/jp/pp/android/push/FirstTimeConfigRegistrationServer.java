/*
 * A RetryTask that inserts the default configuration row, seeded with the given count, through
 * PushConfigTable on the shared notice database. execute yields Boolean true on success and false
 * when the insert returns a negative row id or anything throws, so callers get a result instead of
 * an exception.
 */
package jp.pp.android.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.pp.android.obfuscated.database.RetryTask;

final class FirstTimeConfigRegistrationServer extends RetryTask
{
   final Context context;
   final int     count;
   
    FirstTimeConfigRegistrationServer(Context context, int count)
    {
        this.context = context;
        this.count = count;
    }
    
   @Override
   public final Object execute() throws Exception
   {
       try {
           SQLiteDatabase database = NoticeDatabaseHelper.getInstance(context).getWritableDatabase();
           PushConfigTable pushConfigTable = new PushConfigTable(database);
           long insertResult = pushConfigTable.insertDefaultConfig(count);
           if (insertResult < 0) {
               return false;
           }
       } catch (Exception e) {
           return false;
       }
       return true;
   }
}
