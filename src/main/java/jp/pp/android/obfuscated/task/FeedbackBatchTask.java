package jp.pp.android.obfuscated.task;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

import jp.pp.android.obfuscated.database.FeedbackDao;
import jp.pp.android.obfuscated.database.FeedbackRepository;
import jp.pp.android.obfuscated.util.NetworkUtil;
import jp.pp.android.push2.BatchScheduler;

/** Sends the stored feedback beacons (kind 1) and deletes those the server took. */
public class FeedbackBatchTask extends Task {

    private static final long serialVersionUID = 1L;

    public static final String TASK_NAME = "batch.feedback.task";
    public static final long INTERVAL = 3600000L;

    @Override
    public int execute(Context context) {
        BatchScheduler.saveBatchTime(context, "batch.feedback", new Date().getTime());
        HashMap<String, String> beacons = FeedbackRepository.loadFeedbackUrls(context);
        if (beacons == null || beacons.isEmpty()) {
            return RESULT_OK;
        }
        for (String id : NetworkUtil.collectReachableKeys(beacons)) {
            FeedbackDao.deleteFeedbackById(context, id);
        }
        return RESULT_OK;
    }

    @Override
    public String getName() {
        return TASK_NAME;
    }

    @Override
    public long getDelay() {
        return 30000L;
    }

    @Override
    public long getInterval() {
        return INTERVAL;
    }
}
