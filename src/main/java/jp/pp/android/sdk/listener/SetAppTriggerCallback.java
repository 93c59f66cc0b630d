package jp.pp.android.sdk.listener;

public interface SetAppTriggerCallback {
    void onSetAppTriggerComplete(int result);
}
