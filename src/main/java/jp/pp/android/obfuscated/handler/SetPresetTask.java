package jp.pp.android.obfuscated.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.obfuscated.settings.SettingsCache;
import jp.pp.android.push2.JsonUtils;
import jp.pp.android.sdk.entity.Preset;

/**
 * Request 14 (set preset): stores the value in the preset database (which queues its sync) and in
 * the "preset" preferences the settings screens read.
 */
public class SetPresetTask extends RequestTask {

    public SetPresetTask(Context context, Bundle param, Message reply, String appName, Messenger replyMessenger) {
        super(context, param, reply, replyMessenger);
    }

    @Override
    int handle(Bundle replyData) {
        String json = param.getString("preset");
        Preset preset = json == null ? null : JsonUtils.fromJsonString(json, Preset.class);
        if (preset == null || preset.getPresetId() == null) {
            return RESULT_ERROR;
        }
        SettingsCache.putSetting(context, preset.getPresetId(), preset.getPresetValue());
        PrefsStore.putString(context, "preset", preset.getPresetId(), preset.getPresetValue());
        return RESULT_OK;
    }
}
