/*
 * Listens for GCM message broadcasts and routes each one to a ContentService by the NT value in
 * its extras. IC passes the converted push event to handlePushEvent, TC marks the event as TIME
 * and calls fetchTimeContent, and any other value is ignored. When the GCM classes cannot be
 * loaded, gcm stays null, register does nothing and onReceive ignores every intent. register and
 * unregister track a flag, so repeated calls neither register twice nor unregister a receiver that
 * is not registered.
 */
package com.zalsavo.faar.service.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalsavo.faar.protocol.PushEvent;
import com.zalsavo.faar.protocol.UserContextEventType;
import com.zalsavo.faar.service.rest.PushEventConverter;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;

public class GetInstantPushReceiver extends BroadcastReceiver {

    private static final TaggedLogger log = LoggerFactory.getLogger(GetInstantPushReceiver.class.getName());

    private Context context;
    private GoogleCloudMessaging gcm;
    private ContentService contentService;
    private boolean registered;

    public GetInstantPushReceiver(Context context,
                                  ContentService contentService) {
        this.context = context;
        this.contentService = contentService;
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            this.gcm = gcm;
        } catch (NoClassDefFoundError e) {
            // GCM library not available; instant push stays disabled
        }
    }

    /**
     * register the instant push.
     */
    public final void register() {
        if (gcm != null && !registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.c2dm.intent.RECEIVE");
            // Only senders holding the C2DM SEND permission can deliver to this receiver. The flag
            // is set after registration, so unregister knows whether there is anything to remove.
            context.registerReceiver(this, filter, "com.google.android.c2dm.permission.SEND", null, Context.RECEIVER_EXPORTED);
            registered = true;
        }
    }

    /**
     * unregister the instant push.
     */
    public final void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (gcm != null) {
            String messageType = gcm.getMessageType(intent);
            Bundle data = intent.getExtras();

            // Both flags read the same NT extra, so at most one of them is true.
            boolean instantContentFlag = "IC".equals(data.get("NT"));

            boolean timeTriggerInstantContentFlag = "TC".equals(data.get("NT"));

            if (instantContentFlag) {
                PushEvent event = PushEventConverter.toPushEvent(data);
                log.logInfo("Push Notification Received of Type [{}], Data [{}]", messageType, data);
                contentService.handlePushEvent(event);
                
            } else if (timeTriggerInstantContentFlag) {
                PushEvent event = PushEventConverter.toPushEvent(data);
                log.logInfo("Time Trigger Push Notification Received of Type [{}], Data [{}]", messageType, data);
                // Sets the type after conversion and overrides whatever type the converter
                // assigned.
                event.setType(UserContextEventType.TIME.name());
                contentService.fetchTimeContent(event);
                
            }
        }
    }

}
