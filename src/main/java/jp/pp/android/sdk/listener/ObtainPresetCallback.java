package jp.pp.android.sdk.listener;

import java.util.List;

import jp.pp.android.sdk.entity.Preset;

public interface ObtainPresetCallback {
    void onObtainPresetComplete(List<Preset> presets, int result);
}
