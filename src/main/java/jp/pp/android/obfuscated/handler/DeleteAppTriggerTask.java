package jp.pp.android.obfuscated.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import jp.pp.android.obfuscated.contextengine.ContextEngineManager;
import jp.pp.android.obfuscated.database.ContextCatchingStatusUtil;
import jp.pp.android.obfuscated.util.ConditionBuilder;

/** Request 9 (delete app trigger): drops the stored trigger and its engine conditions. */
public class DeleteAppTriggerTask extends RequestTask {

    private final String appName;

    public DeleteAppTriggerTask(Context context, Bundle param, Message reply, String appName, Messenger replyMessenger) {
        super(context, param, reply, replyMessenger);
        this.appName = appName;
    }

    @Override
    int handle(Bundle replyData) {
        String triggerId = param.getString("trigger_id");
        if (triggerId == null) {
            return RESULT_ERROR;
        }
        if (!ContextCatchingStatusUtil.deleteAppTrigger(context, appName + "," + triggerId, triggerId)) {
            return RESULT_ERROR;
        }
        List<String> keys = new ArrayList<String>();
        keys.add(ConditionBuilder.formatActionKey(appName, triggerId));
        ContextEngineManager.getInstance(context).unregisterContextTriggers(keys);
        return RESULT_OK;
    }
}
