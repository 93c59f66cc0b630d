package jp.pp.android.obfuscated.task;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.pp.android.obfuscated.settings.DeviceIdentity;
import jp.pp.android.obfuscated.settings.PrefsStore;

/** Sends the device's uuid and GCM id to the SDK back end; on failure PPReceiver retries it later. */
public class UserUpdateTask extends Task {

    private static final long serialVersionUID = 1L;

    @Override
    public int execute(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", DeviceIdentity.getInstance(context).getUuid());
        params.put("gcm_id", PrefsStore.getValue(context, "pp_gcm_id"));
        params.put("package_name", context.getPackageName());
        if (Backend.post(context, "user", params) == null) {
            PrefsStore.setValue(context, "user_update_retry_flag", "1");
            return RESULT_ERROR;
        }
        return RESULT_OK;
    }

    @Override
    public String getName() {
        return "user.update";
    }
}
