package jp.pp.android.sdk.listener;

public interface DeleteTriggerCallback {
    void onDeleteTriggerComplete(int result);
}
