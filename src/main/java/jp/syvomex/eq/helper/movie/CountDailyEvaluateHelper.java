/*
 * Keeps a count of evaluations for one day in the cnt_daily_evaluate table of
 * cnt_daily_evaluate.db, using the table's first row as the day and its count. incr continues that
 * count when the stored dt equals the date captured at construction, and otherwise restarts it at
 * 1, inserting the row if the table is empty. get reads the same first row back. Each method opens
 * its own handle into the shared sdb field and closes it in a finally block; a SQLiteException is
 * only logged, and the method returns its default.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import jp.syvomex.eq.data.movie.CountDailyEvaluate;
import jp.syvomex.eq.util.MyDateUtil;

public class CountDailyEvaluateHelper {

    /**
     * Reassigned and closed by every method, so it is valid only inside a single call.
     */
    SQLiteDatabase sdb;

    Context ctxt;
    /**
     * Stays null when the constructor gets a null context, and every database method dereferences
     * it, so a non-null context is required.
     */
    CountDailyEvaluate helper;

    /**
     * Read once at construction and never refreshed, so incr stamps every write with this value.
     */
    int today;

    public CountDailyEvaluateHelper (Context ctxt) {
        if(ctxt != null) {
            this.ctxt = ctxt;

            this.helper =
                new CountDailyEvaluate(
                        ctxt,
                        "cnt_daily_evaluate.db",
                        1
                );

            today = (new MyDateUtil().getTodaysDate());
        }
    }

    /**
     * Reads only the first row and returns its count when its dt equals the given dt. It returns
     * -1 otherwise, and also for a non-positive dt, a null movieId, an empty table or a
     * SQLiteException.
     */
    public int get(int dt, String movieId) {
        if(dt <= 0 || movieId == null) {
            return -1;
        }

        int evaluateTime = -1;
        Cursor c = null;

        try {
            this.sdb = this.helper.getReadableDatabase();
            String sql = "SELECT * FROM cnt_daily_evaluate";

            c = this.sdb.rawQuery(sql, null);

            if (c.moveToFirst()) {
                if (c.getInt(c.getColumnIndex("dt")) == dt) {
                    evaluateTime = c.getInt(c.getColumnIndex("evaluate_time"));
                }
            }
        } catch (SQLiteException e) {
            Log.e("EQneo", e.toString());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if (this.sdb != null) {
                this.sdb.close();
            }
        }

        return evaluateTime;
    }

    /**
     * Example with today 20: a first row of (20, 4) becomes 5, a row (19, 4) becomes 1, and an
     * empty table gets (20, 1) inserted, returning 1.
     */
    public int incr() {
        ContentValues cv = new ContentValues();
        // stays 0 if the current count could not be read
        int count = 0;

        Cursor c = null;
        try {
            this.sdb = this.helper.getWritableDatabase();
            String sql = "SELECT evaluate_time, dt FROM cnt_daily_evaluate";

            c = this.sdb.rawQuery(sql, null);

            if (c.moveToFirst()) {
                // a count of an earlier day starts again from 0
                count = c.getInt(c.getColumnIndex("dt")) == this.today ? c.getInt(c.getColumnIndex("evaluate_time")) : 0;
                count ++;

                cv.put("evaluate_time", count);
                cv.put("dt", this.today);

                // A null where-clause updates every row.
                this.sdb.update(
                        "cnt_daily_evaluate",
                        cv,
                        null,
                        null
                );
            } else {
                count = 1;

                cv.put("dt", this.today);
                cv.put("evaluate_time", 1);

                this.sdb.insert(
                        "cnt_daily_evaluate",
                        null,
                        cv
                );
            }
        } catch (SQLiteException e) {
            Log.e("EQneo", e.toString());
        } finally {
            if(c != null && !c.isClosed()) {
                c.close();
            }
            if(this.sdb != null) {
                this.sdb.close();
            }
        }

        return count;
    }

    /**
     * A non-positive argument is left out of the values, so only positive ones overwrite, and they
     * go to every row.
     */
    public void update (int dt, int evaluateTime){
        ContentValues cv = new ContentValues();

        try{
            this.sdb = this.helper.getWritableDatabase();

            if(dt > 0){
                cv.put("dt", dt);
            }
            if(evaluateTime > 0){
                cv.put("evaluate_time", evaluateTime);
            }

            this.sdb.update(
                    "cnt_daily_evaluate",
                    cv,
                    null,
                    null
            );

        } catch (SQLiteException e){
            Log.e("EQneo", e.toString());
        } finally {
            if(this.sdb != null){
                this.sdb.close();
            }
        }
    }

    /**
     * Returns 0 without touching the database for a non-positive dt or a negative evaluateTime,
     * and also when opening the database throws. Otherwise it returns SQLiteDatabase.insert's row
     * id, which is -1 on failure.
     */
    public long insert(int dt, int evaluateTime){
        if (dt <= 0 || evaluateTime < 0) {
            return 0;
        }

        long id = 0;
        ContentValues cv = new ContentValues();

        try {
            this.sdb = this.helper.getWritableDatabase();

            cv.put("dt", dt);
            cv.put("evaluate_time", evaluateTime);

            id =
                this.sdb.insert(
                        "cnt_daily_evaluate",
                        null,
                        cv
                );
        } catch (SQLiteException e) {
            Log.e("EQneo", e.toString());
        } finally {
            if(this.sdb != null) {
                this.sdb.close();
            }
        }
        return id;
    }

    /**
     * After this, get returns -1 and the next incr inserts a fresh row with count 1.
     */
    public void deleteAll(){
        String sql = "DELETE FROM cnt_daily_evaluate";

        this.execSQL(sql);
    }

    /**
     * Runs a statement on a newly opened writable handle and closes it; failures are logged and
     * swallowed.
     */
    public void execSQL(String sql){
        try {
            this.sdb = this.helper.getWritableDatabase();
            this.sdb.execSQL(sql);
        } catch (SQLiteException e) {
            Log.e("EQneo", e.toString());
        } finally {
            if (this.sdb != null) {
                this.sdb.close();
            }
        }
    }
}
