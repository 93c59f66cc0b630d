package jp.pp.android.sdk.listener;

public interface RegisterCallback {
    void onRegisterComplete(int result);
}
