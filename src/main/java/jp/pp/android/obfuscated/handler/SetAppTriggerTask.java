package jp.pp.android.obfuscated.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import jp.pp.android.obfuscated.contextengine.ConditionGroup;
import jp.pp.android.obfuscated.contextengine.ContextEngineManager;
import jp.pp.android.obfuscated.database.ContextCatchingStatusUtil;
import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.obfuscated.util.ConditionBuilder;
import jp.pp.android.obfuscated.util.DateUtil;
import jp.pp.android.push2.JsonUtils;
import jp.pp.android.sdk.entity.Trigger;

/**
 * Request 10 (set app trigger): stores the app's trigger (row key "package,triggerId", the trigger
 * JSON as its condition) and registers its conditions with the context engine under
 * "AT_package,triggerId".
 */
public class SetAppTriggerTask extends RequestTask {

    private final String appName;

    public SetAppTriggerTask(Context context, Bundle param, Message reply, String appName, Messenger replyMessenger) {
        super(context, param, reply, replyMessenger);
        this.appName = appName;
    }

    @Override
    int handle(Bundle replyData) {
        String json = param.getString("trigger");
        Trigger trigger = json == null ? null : JsonUtils.fromJsonString(json, Trigger.class);
        if (trigger == null || trigger.getTriggerId() == null || trigger.getType() == null
                || trigger.getStartDate() == null || trigger.getEndDate() == null) {
            return RESULT_ERROR;
        }
        String key = ConditionBuilder.formatActionKey(appName, trigger.getTriggerId());
        ConditionGroup group = ConditionBuilder.buildFromTrigger(trigger, key, true);
        if (group == null) {
            return RESULT_ERROR;
        }
        AdCampaign row = new AdCampaign();
        row.pdaId = appName + "," + trigger.getTriggerId();
        row.startDate = DateUtil.formatDateTimeMinutes(trigger.getStartDate());
        row.endDate = DateUtil.formatDateTimeMinutes(trigger.getEndDate());
        row.condition = json;
        row.kind = trigger.getType().name();
        if (!ContextCatchingStatusUtil.createAppTrigger(context, row, trigger.getTriggerId(), appName)) {
            return RESULT_ERROR;
        }
        List<ConditionGroup> groups = new ArrayList<ConditionGroup>();
        groups.add(group);
        ContextEngineManager.getInstance(context).registerContextTriggers(groups);
        return RESULT_OK;
    }
}
