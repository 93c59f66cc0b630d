package jp.pp.android.obfuscated.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.pp.android.obfuscated.contextengine.ContextEngineManager;
import jp.pp.android.obfuscated.database.ContentStatusManager;
import jp.pp.android.obfuscated.database.ContextCatchingStatusUtil;
import jp.pp.android.obfuscated.database.FeedbackDao;
import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.obfuscated.model.AdContent;
import jp.pp.android.obfuscated.model.ModuleStatus;
import jp.pp.android.obfuscated.settings.SendRecordStore;
import jp.pp.android.obfuscated.util.ConditionBuilder;
import jp.pp.android.obfuscated.util.DateUtil;
import jp.pp.android.push2.BatchScheduler;

/**
 * The daily cleanup: deletes the contents whose period has ended, drops the engine conditions of
 * expired campaigns, and deletes feedback older than three days.
 */
public class BatchDateTask extends Task {

    private static final long serialVersionUID = 1L;

    public static final String BATCH_DATE_TASK_NAME = "batch.date.task";

    @Override
    public int execute(Context context) {
        BatchScheduler.saveBatchTime(context, "batch.date", new Date().getTime());
        Set<String> pcIds = new HashSet<String>();
        for (ModuleStatus app : SendRecordStore.getInstance(context).getAllRecords()) {
            pcIds.add(app.pcId);
        }
        for (String pcId : pcIds) {
            ArrayList<AdContent> expired = ContentStatusManager.getExpiredContents(context, pcId);
            if (expired == null || expired.isEmpty()) {
                continue;
            }
            ArrayList<String> ids = new ArrayList<String>();
            for (AdContent content : expired) {
                ids.add(content.contentId);
            }
            ContentStatusManager.deleteContents(context, pcId, ids, 0);
        }
        ArrayList<AdCampaign> expiredTriggers = ContextCatchingStatusUtil.getExpiredTriggers(context,
                DateUtil.nowDateTimeMinutes());
        if (expiredTriggers != null && !expiredTriggers.isEmpty()) {
            List<String> keys = new ArrayList<String>();
            for (AdCampaign campaign : expiredTriggers) {
                keys.add(ConditionBuilder.formatConditionKey(ConditionBuilder.TYPE_CONDITION_TIME, campaign));
                keys.add(ConditionBuilder.formatConditionKey(ConditionBuilder.TYPE_CONDITION_AREA, campaign));
            }
            ContextEngineManager.getInstance(context).unregisterContextTriggers(keys);
        }
        FeedbackDao.deleteFeedbackByDate(context, DateUtil.dateThreeDaysAgo(3));
        return RESULT_OK;
    }

    @Override
    public String getName() {
        return BATCH_DATE_TASK_NAME;
    }

    @Override
    public long getDelay() {
        return 60000L;
    }

    @Override
    public long getInterval() {
        return 86400000L;
    }
}
