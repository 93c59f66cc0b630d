/*
 * Runs as a scheduled task that starts at once and repeats hourly. Each run stamps the batch time,
 * fetches the server configuration, and passes its priority data to
 * PushSettings.checkConflictingPackages, applying a non-null result with setPushEnabled. It calls
 * NoticeStore.updateConfigCounts when max_notice_count was received, and calls TccmManager.stop2
 * when sdk_stop_flag is 1. Failures are logged, and the task reports RESULT_OK in every case.
 */
package jp.pp.android.push;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;

import jp.pp.android.obfuscated.task.Task;
import jp.pp.android.push2.BatchScheduler;
import jp.pp.android.push2.TccmManager;
import jp.pp.android.tccm.logging.Log;

public class PushBatchDateTask extends Task implements Serializable {

    private static final long serialVersionUID = -7172832768963668574L;

    @Override
    public final int execute(Context context) {
        Log.d("PPPushBatchDateTask Start");
        try {
            // 設定取得の実行時刻を保存する
            BatchScheduler.saveBatchTime(context, "batch.get.config", new Date().getTime());
            // The constructor performs the network fetch; on failure the fields keep their
            // defaults.
            PushConfigGetter config = new PushConfigGetter(context);

            Boolean pushEnabled = PushSettings.checkConflictingPackages(context, config.priorityLevel,
                    config.packagePriorities);
            // A null result leaves the current push setting unchanged.
            if (pushEnabled != null) {
                PushSettings.setPushEnabled(context, pushEnabled.booleanValue());
            }

            if (config.maxNoticeCount != -1) // ない場合には何もしない
            {
                NoticeStore.updateConfigCounts(context, config, 0, false);
            }
            if (1 == config.syncStopFlag) {

                TccmManager.stop2(context);
                return RESULT_OK;
            }

        } catch (Exception e) {
            // Any exception, including one from the fetch or stop steps, is logged and swallowed.
            Log.d("PPPushBatchDateTask Error!", e);
        }
        return RESULT_OK;
    }

    @Override
    public final String getName() {
        return "push.batch.date.task";
    }

    @Override
    public final long getDelay() {
        // 即時実行
        return 0L;
    }

    /**
     * 3,600,000 ms = 60 × 60 × 1000.
     */
    @Override
    public final long getInterval() {
        // 1時間間隔
        return 3600000L;
    }

}
