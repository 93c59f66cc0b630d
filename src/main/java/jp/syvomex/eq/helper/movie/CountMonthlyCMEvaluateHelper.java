/*
 * Keeps one evaluation count per movie id in cnt_monthly_cm_evaluate.db, each tagged with the
 * month in which it was counted. incr either adds one to a movie's count, restarting it when the
 * stored month differs from the month captured at construction, or sets the count to a given
 * value; it inserts a row for an unseen id. getThisMonthOverList reports the ids whose count
 * reached 31 in the requested month and removes such rows from other months through delete and
 * execSQL. Each call opens and closes its own handle in the shared sdb field and only logs
 * SQLiteException.
 */
package jp.syvomex.eq.helper.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.syvomex.eq.data.movie.CountMonthlyCMEvaluate;
import jp.syvomex.eq.util.MyDateUtil;

public class CountMonthlyCMEvaluateHelper {

    /**
     * Reassigned and closed by every method, so nothing may rely on it between calls.
     */
    SQLiteDatabase sdb;

    Context ctxt;
    CountMonthlyCMEvaluate helper;

    /**
     * Read once at construction; incr and the no-argument getThisMonthOverList use this value,
     * never a fresh one.
     */
    int month;

    public CountMonthlyCMEvaluateHelper (Context ctxt) {
        if(ctxt != null) {
            this.ctxt = ctxt;

            this.helper =
                new CountMonthlyCMEvaluate(
                        ctxt,
                        "cnt_monthly_cm_evaluate.db",
                        1
                );

            this.month = (new MyDateUtil().getThisMonth());
        }
    }

    /**
     * Reads the first row for movieId and returns its count only when its month equals
     * targetMonth. It returns -1 otherwise, and also for invalid input or a SQLiteException.
     */
    public int get(int targetMonth, String movieId) {
        if(targetMonth <= 0 || movieId == null) {
            return -1;
        }

        int evaluateTime = -1;
        Cursor c = null;

        try {
            this.sdb = this.helper.getReadableDatabase();
            String sql = "SELECT * FROM cnt_monthly_cm_evaluate WHERE movie_id = ?";

            c = this.sdb.rawQuery(sql, new String[]{movieId});

            if (c.moveToFirst()) {
                if (c.getInt(c.getColumnIndex("month")) == targetMonth) {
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

    public List<String> getThisMonthOverList() {
        return getThisMonthOverList(this.month);
    }

    /**
     * Returns null for a non-positive month. Example with month 5: rows (a, 5, 40), (b, 4, 35) and
     * (c, 5, 10) return [a] and delete b, while c, being below 31, is neither returned nor
     * deleted.
     */
    public List<String> getThisMonthOverList(int month) {
        if(month <= 0) {
            return null;
        }
        List<String> overList = new ArrayList<>();
        List<String> otherList = new ArrayList<>();
        Cursor c = null;

        try {
            this.sdb = this.helper.getReadableDatabase();
            String sql = "SELECT * FROM cnt_monthly_cm_evaluate WHERE evaluate_time >= 31";

            c = this.sdb.rawQuery(sql, null);

            int monthIndex;

            if (c.moveToFirst()) {
                // Looked up once because the column position is the same for every row.
                monthIndex = c.getColumnIndex("month");

                do {
                    if (c.getInt(monthIndex) == month) {
                        overList.add(c.getString(c.getColumnIndex("movie_id")));
                    } else {
                        otherList.add(c.getString(c.getColumnIndex("movie_id")));
                    }
                } while (c.moveToNext());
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

        // rows counted in another month are stale and get removed
        if (!otherList.isEmpty()) {
            // Runs only after the finally block has closed the cursor and database, since each
            // delete opens and closes a handle through the same sdb field.
            for (String id : otherList) {
                this.delete(id);
            }
        }

        return overList;
    }

    /**
     * Passing 0 makes the two-argument form add one instead of setting a value.
     */
    public int incr(String movieId){
        if (movieId == null){
            return -1;
        }
        return incr(movieId, 0);
    }

    /**
     * Returns the resulting count, -1 for a null id, or 0 if a SQLiteException comes before a
     * count is set. Examples with this.month 5: a stored row (5, 7) with evaluateTime 0 gives 8, a
     * stored row (4, 7) gives 1, evaluateTime 40 stores 40, and an unseen id with 0 inserts 1.
     */
    public int incr(String movieId, int evaluateTime) {
        if (movieId == null) {
            return -1;
        }
        int count = 0;
        ContentValues cv = new ContentValues();
        Cursor c = null;

        try {
            this.sdb = this.helper.getWritableDatabase();
            String sql = "SELECT evaluate_time, month FROM cnt_monthly_cm_evaluate WHERE movie_id=?";

            c = this.sdb.rawQuery(sql, new String[]{movieId});

            if (c.moveToFirst()) {
                // A positive evaluateTime replaces the stored count instead of adding to it; a
                // count of an earlier month starts again from 0.
                if (evaluateTime > 0) {
                    count = evaluateTime;
                } else {
                    count = c.getInt(c.getColumnIndex("month")) == this.month ? c.getInt(c.getColumnIndex("evaluate_time")) : 0;
                    count++;
                }
                cv.put("evaluate_time", count);
                // The month is always restamped with the current one, so a restarted count also
                // moves the row into this month.
                cv.put("month", this.month);

                this.sdb.update("cnt_monthly_cm_evaluate",
                        cv,
                        "movie_id=?",
                        new String[]{movieId});
            } else {

                // A new row starts at 1 unless a positive value was given.
                if (evaluateTime <= 0) {
                    evaluateTime = 1;
                }
                count = evaluateTime;

                cv.put("month", this.month);
                cv.put("evaluate_time", evaluateTime);
                cv.put("movie_id", movieId);

                this.sdb.insert(
                        "cnt_monthly_cm_evaluate",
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
     * A non-positive month or evaluateTime is left out, so only positive values overwrite the row
     * for movieId; a null id does nothing.
     */
    public void update (int month, int evaluateTime, String movieId){
        if(movieId == null){
            return;
        }
        ContentValues cv = new ContentValues();

        try{
            this.sdb = this.helper.getWritableDatabase();

            if(month > 0){
                cv.put("month", month);
            }
            if(evaluateTime > 0){
                cv.put("evaluate_time", evaluateTime);
            }

            this.sdb.update(
                    "cnt_monthly_cm_evaluate",
                    cv,
                    "movie_id=?",
                    new String[]{movieId}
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
     * Adds a row without looking for one already stored under movieId. It returns 0 for invalid
     * input or a thrown SQLiteException, and otherwise the row id from insert, which is -1 on
     * failure.
     */
    public long insert(int targetMonth, int evaluateTime, String movieId){
        if (targetMonth <= 0 || evaluateTime < 0 || movieId == null) {
            return 0;
        }

        long id = 0;
        ContentValues cv = new ContentValues();

        try {
            this.sdb = this.helper.getWritableDatabase();

            cv.put("month", targetMonth);
            cv.put("evaluate_time", evaluateTime);
            cv.put("movie_id", movieId);

            id =
                this.sdb.insert(
                        "cnt_monthly_cm_evaluate",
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

    public void deleteAll(){
        String sql = "DELETE FROM cnt_monthly_cm_evaluate";

        this.execSQL(sql);
    }

    /**
     * String.valueOf turns a null id into the text "null", which is then matched as an ordinary
     * literal.
     */
    public void delete(String movieId){
        // quotes are doubled so the id stays a single SQL literal
        String sql = "DELETE FROM cnt_monthly_cm_evaluate WHERE movie_id = '"
                + String.valueOf(movieId).replace("'", "''") + "'";

        this.execSQL(sql);
    }

    /**
     * Shared by deleteAll and delete: it runs the statement on a newly opened writable handle and
     * always closes it, only logging failures.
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
