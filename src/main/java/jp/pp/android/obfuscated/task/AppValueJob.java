package jp.pp.android.obfuscated.task;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.pp.android.obfuscated.settings.DeviceIdentity;
import jp.pp.android.obfuscated.settings.PrefsStore;

/** Sends the app value (PPPushManager.setAppValue) to the SDK back end. */
public class AppValueJob extends Task {

    private static final long serialVersionUID = 1L;

    @Override
    public int execute(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", DeviceIdentity.getInstance(context).getUuid());
        params.put("app_value", PrefsStore.getValue(context, "app_value_key"));
        return Backend.post(context, "app_value", params) == null ? RESULT_ERROR : RESULT_OK;
    }

    @Override
    public String getName() {
        return "app.value";
    }
}
