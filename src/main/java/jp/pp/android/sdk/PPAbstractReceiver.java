/*
 * Base broadcast receiver that turns SDK broadcasts into calls on subclass callbacks; onReceive is
 * final, so subclasses only supply the handlers. For the SDK action it reads intent_kind and
 * routes each of four trigger kinds to its matching abstract method. Content-trigger payloads
 * arrive as JSON and are parsed into CreativeContent objects first. On boot it first asks the
 * subclass, and obtains the TccmManager instance only when the subclass returns false.
 */
package jp.pp.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.pp.android.sdk.entity.CreativeContent;
import jp.pp.android.push2.JsonUtils;
import jp.pp.android.push2.TccmManager;
import jp.pp.android.tccm.logging.Log;

public abstract class PPAbstractReceiver extends BroadcastReceiver {

    private static final String ACTION_RECEIVE_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

    public abstract void onReceiverContentTrigger(Context context, List<CreativeContent> contentList);

    public abstract void onReceiverContentTriggerOut(Context context, List<String> contentIdList);

    public abstract void onReceiverAppTrigger(Context context, List<String> triggerIdList);

    public abstract void onReceiverAppTriggerOut(Context context, List<String> triggerIdList);

    public abstract boolean onBootCompleted(Context context, Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Log.d("PPAbstractReceiver#onReceive:" + action);

        if ("jp.pp.android.PPSDK_ACTION".equals(action)) {
            Bundle bundle = intent.getExtras();
            // The kind chooses the branch. Each branch catches any Exception, including one thrown
            // by the subclass handler, and logs it instead of letting it leave onReceive.
            final String kind = bundle.getString("intent_kind");
            Log.d("PPAbstractReceiver#onReceive kind" + kind);
            if ("SATISFY_CONTENT_TRIGGER_CONDITION".equals(kind)) {
                try {
                    String contentListString = intent.getStringExtra("content_list");
                    // The parsed list may be null. It is still passed to the handler as is, and
                    // only non-null entries are stripped of their trigger-notification info.
                    ArrayList<CreativeContent> contentList = JsonUtils.fromJsonStringList(contentListString, CreativeContent.class);
                    if (contentList != null) {
                        for (CreativeContent creativeContent : contentList) {
                            if (creativeContent != null) {
                                creativeContent.removeInfoForTriggerNotification();
                            }
                        }
                    }
                    onReceiverContentTrigger(context, contentList);
                } catch (Exception e) {
                    Log.e("Exception_ContentTrigger:" + e);
                }
            } else if ("UNSATISFY_CONTENT_TRIGGER_CONDITION".equals(kind)) {
                try {
                    // A missing extra gives a null list, and the handler receives that null
                    // unchanged.
                    ArrayList<String> contentIdList = intent
                            .getStringArrayListExtra("content_id_list");
                    onReceiverContentTriggerOut(context, contentIdList);
                } catch (Exception e) {
                    Log.e("Exception_ContentTriggerOut:" + e);
                }
            } else if ("SATISFY_APP_TRIGGER_CONDITION".equals(kind)) {
                try {
                    ArrayList<String> triggerIdList = intent
                            .getStringArrayListExtra("trigger_id_list");
                    onReceiverAppTrigger(context, triggerIdList);
                } catch (Exception e) {
                    Log.e("Exception_AppTrigger:" + e);
                }
            } else if ("UNSATISFY_APP_TRIGGER_CONDITION".equals(kind)) {
                try {
                    ArrayList<String> triggerIdList = intent
                            .getStringArrayListExtra("trigger_id_list");
                    onReceiverAppTriggerOut(context, triggerIdList);
                } catch (Exception e) {
                    Log.e("Exception_AppTrigger OUT:" + e);
                }
            } else {
                // Any other kind, including a null kind, ends up here, because none of the equals
                // checks above match null.
                Log.d("kind:" + kind);
                ActionRegistry.actions.get(kind);
            }

        } else if (ACTION_RECEIVE_BOOT_COMPLETED.equals(action)) {
            // Returning true from onBootCompleted tells the receiver the subclass handled boot.
            // false makes it obtain the TccmManager instance for this context.
            if (!onBootCompleted(context, intent)) {
                TccmManager.getInstance(context);
            }
        }
    }
}
