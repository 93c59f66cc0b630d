package jp.pp.android.sdk.listener;

import java.util.List;

import jp.pp.android.sdk.entity.Trigger;

public interface ObtainTriggerListCallback {
    void onObtainTriggerListComplete(List<Trigger> triggers, int result);
}
