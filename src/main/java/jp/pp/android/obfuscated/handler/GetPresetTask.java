package jp.pp.android.obfuscated.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;

import jp.pp.android.obfuscated.settings.SettingsCache;
import jp.pp.android.push2.JsonUtils;
import jp.pp.android.sdk.entity.Preset;

/** Request 15 (get presets): answers the stored values of the asked ids under "preset_list". */
public class GetPresetTask extends RequestTask {

    public GetPresetTask(Context context, Bundle param, Message reply, String appName, Messenger replyMessenger) {
        super(context, param, reply, replyMessenger);
    }

    @Override
    int handle(Bundle replyData) {
        String[] ids = param.getStringArray("preset_id_ary");
        if (ids == null) {
            return RESULT_ERROR;
        }
        ArrayList<Preset> presets = new ArrayList<Preset>();
        for (String id : ids) {
            String value = SettingsCache.getSetting(context, id);
            if (value != null) {
                presets.add(new Preset(id, id, value, null));
            }
        }
        replyData.putString("preset_list", JsonUtils.objectListToJsonString(presets));
        return RESULT_OK;
    }
}
