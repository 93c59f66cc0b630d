package jp.pp.android.sdk.listener;

public interface SetPresetCallback {
    void onSetPresetComplete(int result);
}
