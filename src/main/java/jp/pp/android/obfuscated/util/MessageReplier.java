package jp.pp.android.obfuscated.util;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;

import jp.pp.android.obfuscated.model.AdContent;
import jp.pp.android.push2.JsonUtils;
import jp.pp.android.sdk.entity.CreativeContent;
import jp.pp.android.tccm.logging.Log;

/**
 * Sends the SDK's answers: IPC replies to a caller's Messenger, and the broadcasts that tell the
 * app about satisfied triggers (jp.pp.android.PPSDK_ACTION) and changed user settings
 * (jp.profilepassport.android.USER_EVENT_ACTION).
 */
public final class MessageReplier {

    public static final String SDK_ACTION = "jp.pp.android.PPSDK_ACTION";
    public static final String USER_EVENT_ACTION = "jp.profilepassport.android.USER_EVENT_ACTION";

    private MessageReplier() {
    }

    public static void reply(Messenger messenger, Message reply) {
        if (messenger == null) {
            return;
        }
        try {
            messenger.send(reply);
        } catch (RemoteException e) {
            Log.e("MessageReplier#reply", e);
        }
    }

    public static void reply(Context context, String eventId, boolean flag) {
        Intent intent = new Intent(USER_EVENT_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("config_event_id", eventId);
        intent.putExtra("config_event_flag", flag);
        context.sendBroadcast(intent);
    }

    public static void saveBoolean(Context context, String eventId, boolean flag) {
        reply(context, eventId, flag);
    }

    public static void saveSetting(Context context, String eventId, boolean flag) {
        reply(context, eventId, flag);
    }

    public static void replyTriggerIn(Context context, ArrayList<AdContent> contents, String pkg) {
        ArrayList<CreativeContent> list = new ArrayList<CreativeContent>();
        for (AdContent c : contents) {
            CreativeContent content = new CreativeContent(c.contentId, c.title, c.displayText1, c.tag);
            content.setText(4, c.displayText4);
            content.setPPathList(c.ppathList);
            content.setPushSetting(c.pushSetting);
            content.setClientParameter(c.clientParameter);
            content.setAfterClickArgument(c.afterClickArgument);
            list.add(content);
        }
        Intent intent = sdkIntent(pkg, "SATISFY_CONTENT_TRIGGER_CONDITION");
        intent.putExtra("content_list", JsonUtils.objectListToJsonString(list));
        context.sendBroadcast(intent);
    }

    public static void replyTriggerOut(Context context, ArrayList<String> contentIds, String pkg) {
        Intent intent = sdkIntent(pkg, "UNSATISFY_CONTENT_TRIGGER_CONDITION");
        intent.putStringArrayListExtra("content_id_list", contentIds);
        context.sendBroadcast(intent);
    }

    public static void replyUserActions(Context context, ArrayList<String> triggerIds, String pkg, boolean in) {
        Intent intent = sdkIntent(pkg, in ? "SATISFY_APP_TRIGGER_CONDITION" : "UNSATISFY_APP_TRIGGER_CONDITION");
        intent.putStringArrayListExtra("trigger_id_list", triggerIds);
        context.sendBroadcast(intent);
    }

    private static Intent sdkIntent(String pkg, String kind) {
        Intent intent = new Intent(SDK_ACTION);
        intent.setPackage(pkg);
        intent.putExtra("intent_kind", kind);
        return intent;
    }
}
