package jp.pp.android.obfuscated.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;

import jp.pp.android.obfuscated.database.ContextCatchingStatusUtil;
import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.push2.JsonUtils;
import jp.pp.android.sdk.entity.Trigger;

/** Request 12 (list app triggers): answers the app's stored triggers as JSON under "trigger_list". */
public class GetAppTriggerListTask extends RequestTask {

    private final String appName;

    public GetAppTriggerListTask(Context context, Message reply, String appName, Messenger replyMessenger) {
        super(context, null, reply, replyMessenger);
        this.appName = appName;
    }

    @Override
    int handle(Bundle replyData) {
        ArrayList<AdCampaign> rows = ContextCatchingStatusUtil.getAppTriggersByPdaId(context, appName, null);
        if (rows == null) {
            return RESULT_ERROR;
        }
        ArrayList<Trigger> triggers = new ArrayList<Trigger>();
        for (AdCampaign row : rows) {
            Trigger trigger = JsonUtils.fromJsonString(row.condition, Trigger.class);
            if (trigger != null) {
                triggers.add(trigger);
            }
        }
        replyData.putString("trigger_list", JsonUtils.objectListToJsonString(triggers));
        return RESULT_OK;
    }
}
