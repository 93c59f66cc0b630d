package jp.pp.android.obfuscated.task;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.pp.android.obfuscated.settings.DeviceIdentity;
import jp.pp.android.obfuscated.settings.SettingsCache;

/** Sends the user's presets to the SDK back end. */
public class SettingsSyncTask extends Task {

    private static final long serialVersionUID = 1L;

    @Override
    public int execute(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        HashMap<String, String> presets = SettingsCache.getAllSettings(context);
        if (presets != null) {
            params.putAll(presets);
        }
        params.put("uuid", DeviceIdentity.getInstance(context).getUuid());
        return Backend.post(context, "preset", params) == null ? RESULT_ERROR : RESULT_OK;
    }

    @Override
    public String getName() {
        return "settings.sync";
    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}
