/*
 * Decides which periodic batch jobs are overdue and queues them with JobManager. Five parallel
 * arrays describe the batches, index-aligned from most to least frequent: job name, preference key
 * of the last run time, window length, a flag that also puts the task at the head of the queue,
 * and the Task class to build. saveBatchTime records a time under a key in the "batch.pref" store,
 * and scheduleDueBatches reads that store back to find batches whose window has lapsed. All
 * methods are synchronized on the class, so a save cannot interleave with a scheduling pass.
 */
package jp.pp.android.push2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashMap;

import jp.pp.android.obfuscated.task.BatchDateTask;
import jp.pp.android.obfuscated.task.FeedbackBatchTask;
import jp.pp.android.obfuscated.task.Task;
import jp.pp.android.push.PushBatchDateTask;

/**
 * バッチのスケジューリング管理
 * 
 */
public final class BatchScheduler {

    // dirty-checking-margin-for batches.
    private final static long CHECK_TIME_MARGIN = 5 * 60 * 1000;

    /** バッチ管理タスクの名前(回数が多いものから順に) */
    private final static String[] taskNames = {
            "push.batch.date.task",
            FeedbackBatchTask.TASK_NAME,
            BatchDateTask.BATCH_DATE_TASK_NAME };

    /** プリファレンスキー(回数が多いものから順に) */
    private final static String[] batchKeys = {
            "batch.get.config",
            "batch.feedback",
            "batch.date" };

    /** 再実行間隔(回数が多いものから順に) */
    private final static long[] intervals = {
            3600000L,
            FeedbackBatchTask.INTERVAL,
            86400000L };

    /** 強制実行過去経過フラグ(回数が多いものから順に) */
    private final static boolean[] flags = {
            false,
            false,
            false };

    /** 実行クラス(回数が多いものから順に) */
    private final static Class[] taskClasses = {
            PushBatchDateTask.class,
            FeedbackBatchTask.class,
            BatchDateTask.class };

    /**
     * すべてのバッチタスクを削除する
     * 
     * @param context
     */
    public static synchronized void removeBatchTasks(final Context context) {
        if (context == null) {
            return;
        }
        for (String taskName : taskNames) {
            // Removes jobs by the names in taskNames, so a new batch needs its name here as well
            // as an entry at the same index in every other array.
            JobManager.getInstance(context).removeJob(taskName);
        }
    }

    /**
     * SharedPreferencesにバッチの実行時間を保存する。
     * 
     * @param context
     * @param batchKey
     * @param time
     */
    public static synchronized void saveBatchTime(final Context context, final String batchKey,
            final long time) {
        if (context == null || batchKey == null) {
            return;
        }
        SharedPreferences.Editor sharedPreferenceEdit =
                context.getSharedPreferences("batch.pref", Context.MODE_PRIVATE)
                        .edit();
        // commit writes synchronously, so the time is stored before the method returns.
        sharedPreferenceEdit.putLong(batchKey, time);
        sharedPreferenceEdit.commit();
    }

    /**
     * 実行日時に応じたバッチタスクを実行する。
     * 
     * @param context
     * @param currentDate
     */
    @SuppressWarnings("unchecked")
    public static synchronized void scheduleDueBatches(final Context context, final Date currentDate) {
        if (context == null || currentDate == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("batch.pref", Context.MODE_PRIVATE);
        // All stored times are read once for the whole pass; the cast treats each value as a Long,
        // matching what saveBatchTime writes.
        HashMap<String, Long> timeCandidates = (HashMap<String, Long>) pref.getAll();
        for (int index = 0; index < batchKeys.length; index++) {
            final Long batchTime = timeCandidates.get(batchKeys[index]);
            final long interval = intervals[index];
            // 本来のバッチ時間(freqにほぼ従う)と比較
            final boolean doInit = batchTime == null || !(batchTime <= currentDate.getTime()
                    && currentDate.getTime() <= (batchTime + interval + CHECK_TIME_MARGIN));
            // doInit is true when no time is saved or now lies outside [batchTime, batchTime +
            // interval + 5 minutes]. Example for the hourly batch with batchTime 0: now 3,900,000
            // ms is still inside, 3,900,001 queues the task, and a saved time later than now also
            // queues it.
            if (doInit) {
                // ロストバッチ実行タスク保存
                Class taskClass = taskClasses[index];
                try {
                    // newInstance needs a public no-argument constructor; if it fails, the empty
                    // catches skip only this batch and the loop goes on.
                    Task task = (Task) taskClass.newInstance();
                    // flags有効の場合は先頭にも登録
                    if (flags[index]) {
                        JobManager.getInstance(context).addFirstJob(task);
                    }
                    // 通常のタスクを登録
                    final long delay = task.getDelay();
                    // Delay and repeat interval come from the Task itself; the intervals array
                    // only sizes the window check above.
                    JobManager.getInstance(context).addJob(task, delay, task.getInterval());
                } catch (IllegalAccessException e) {
                } catch (InstantiationException e) {
                }
            }
        }
    }
}
