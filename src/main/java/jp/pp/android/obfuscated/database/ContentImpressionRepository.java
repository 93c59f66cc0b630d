/*
 * Stores impression counts per content id and app id in the ContentImpressionHelper database.
 * Inserts, updates and single reads go through ContentImpressionDao, each wrapped in a RetryTask
 * whose execute logs any failure with the context and rethrows it. popImpressions instead runs
 * LoadImpressionsTask and then DeleteImpressionTask on one database inside one transaction, so it
 * reads every row and then removes it. updateImpression stores the count it is given plus one.
 */
package jp.pp.android.obfuscated.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jp.pp.android.obfuscated.dao.ContentImpressionDao;
import jp.pp.android.obfuscated.helper.ContentImpressionHelper;
import jp.pp.android.tccm.logging.Log;

/** @exclude */
@SuppressWarnings("ALL")
public class ContentImpressionRepository {

    /**
     * Adds a row for the content id and app id through the DAO. Failures are logged and rethrown
     * so that runWithRetry sees them.
     */
    public static void insertImpression(final String contentId,
                                        final String appId,
                                        final Context context,
                                        final String contentIdUri) {
        new RetryTask() {
            @Override
            public Object execute() throws Exception {
                try {
                    SQLiteOpenHelper dbHelper = ContentImpressionHelper.getInstance(context);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentImpressionDao dao = new ContentImpressionDao(db);
                    dao.insertImpression(contentId, contentIdUri, appId);
                } catch (Exception e) {
                    Log.e(ContentImpressionRepository.class.getSimpleName(), "insertContentImpression is failed", null, e, context);
                    throw e;
                }
                return null;
            }
        }.runWithRetry();
    }

    public static void updateImpression(final String contentId,
                                        final Context context,
                                        final int impression,
                                        final String appId) {
        new RetryTask() {
            @Override
            public Object execute() throws Exception {
                // The stored value is the passed count plus one, handed to the DAO as text: a
                // caller passing 4 writes "5".
                int newImpression = impression + 1;
                try {
                    SQLiteOpenHelper dbHelper = ContentImpressionHelper.getInstance(context);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentImpressionDao dao = new ContentImpressionDao(db);
                    dao.updateImpression(contentId, String.valueOf(newImpression), appId);
                } catch (Exception e) {
                    Log.e(ContentImpressionRepository.class.getSimpleName(), "updateContentImpression is failed", null, e, context);
                    throw e;
                }
                return null;
            }
        }.runWithRetry();
    }

    /**
     * Reads and deletes all stored impressions.
     * Returns a list of: content ids, impressions, the last pc id and app ids.
     */
    public static ArrayList<Object> popImpressions(final Context context) {
        // The cast relies on execute below returning the four-element list built at its end.
        return (ArrayList<Object>)new RetryTask() {
            @Override
            public Object execute() throws Exception {
                try {
                    ArrayList<String> contentIds = new ArrayList<String>();
                    ArrayList<Integer> impressions = new ArrayList<Integer>();
                    ArrayList<String> appIds = new ArrayList<String>();
                    String cid = null;

                    SQLiteOpenHelper dbHelper = ContentImpressionHelper.getInstance(context);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    // Both tasks use this database inside one transaction, so the deletes are
                    // committed only when the load and every delete complete.
                    db.beginTransaction();
                    try {
                        LoadImpressionsTask loadTask = new LoadImpressionsTask(db, contentIds, impressions, appIds);
                        // Fills the three lists in parallel, index i of each coming from the same
                        // row, and returns the _pc_id of the last row read.
                        cid = (String) loadTask.runWithRetry();

                        // Deletes by the content id and app id pair at each index. A pair stored
                        // in several rows is removed on its first pass, and later passes delete
                        // nothing.
                        for (int i = 0 ; i < contentIds.size() ; i++) {
                            String contentId = contentIds.get(i);
                            String appId = appIds.get(i);
                            DeleteImpressionTask deleteTask = new DeleteImpressionTask(db, contentId, appId);
                            deleteTask.runWithRetry();
                        }

                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        Log.e(ContentImpressionRepository.class.getSimpleName(), "setTransactionSuccessful is failed.", "", e, context);
                    } finally {
                        db.endTransaction();
                    }

                    // The positions are fixed: 0 holds content ids, 1 impressions, 2 the last pc
                    // id (null when the table was empty), and 3 app ids.
                    ArrayList<Object> result = new ArrayList<Object>(4);
                    result.add(contentIds);
                    result.add(impressions);
                    result.add(cid);
                    result.add(appIds);
                    return result;
                } catch (Exception e) {
                    Log.e(ContentImpressionRepository.class.getSimpleName(), "beginTransaction is failed.", "", e, context);
                    throw e;
                }
            }
        }.runWithRetry();
    }

    public static int getImpressionCount(final String contentId,
                                         final Context context,
                                         final String appId) {
        Integer result = (Integer) new RetryTask() {
            @Override
            public Object execute() throws Exception {
                try {
                    SQLiteOpenHelper dbHelper = ContentImpressionHelper.getInstance(context);
                    // A readable database is enough because this path only queries.
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    ContentImpressionDao dao = new ContentImpressionDao(db);
                    return dao.getImpression(contentId, appId);
                } catch (Exception e) {
                    Log.e(ContentImpressionRepository.class.getSimpleName(), "getContentImpression is failed", contentId, e, context);
                    throw e;
                }
            }
        }.runWithRetry();
        // A null result from runWithRetry maps to 0.
        return result != null ? result.intValue() : 0;
    }

}
