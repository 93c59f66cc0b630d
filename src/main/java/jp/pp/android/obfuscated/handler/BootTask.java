package jp.pp.android.obfuscated.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import jp.pp.android.obfuscated.settings.SendRecordStore;
import jp.pp.android.push2.TccmManager;
import jp.pp.android.push2.TccmServiceController;

/** Request 1 (register): records the app under its pc id, starts the engine and keeps the service on. */
public class BootTask extends RequestTask {

    private final String appName;

    public BootTask(Context context, Bundle param, Message reply, String appName, Messenger replyMessenger) {
        super(context, param, reply, replyMessenger);
        this.appName = appName;
    }

    @Override
    int handle(Bundle replyData) {
        String pcId = param.getString("pc_id");
        if (pcId == null || SendRecordStore.recordStatus(context, pcId, appName,
                param.getString("sdk_version")) == null) {
            return RESULT_ERROR;
        }
        TccmManager.start3(context);
        TccmServiceController.getInstance(context).enableService();
        return RESULT_OK;
    }
}
