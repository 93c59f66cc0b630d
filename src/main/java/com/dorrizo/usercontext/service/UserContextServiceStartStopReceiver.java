/*
 * Starts the local service when the device finishes booting and stops it on shutdown. The service
 * is addressed by the action EventService reports, limited to this app's package. Other broadcast
 * actions are ignored.
 */
package com.dorrizo.usercontext.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalsavo.faar.service.event.EventService;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class UserContextServiceStartStopReceiver extends BroadcastReceiver {
    private static final TaggedLogger debugLogger = LoggerFactory.getLogger(UserContextServiceStartStopReceiver.class.getName());
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String packageName = context.getPackageName();
        // A fresh EventService is made from the receiver's context only to read the service
        // action. The same intent serves both start and stop, so both resolve to the same service.
        final EventService eventService = new EventService(context);
        final Intent localServiceIntent = new Intent(eventService.getServiceAction());
        localServiceIntent.setPackage(packageName);
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
        {
            debugLogger.logError("onReceive, starting LocalService with intent action: " + localServiceIntent.getAction());
            context.startService(localServiceIntent);
        }
        else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction()))
        {
            debugLogger.logError("onReceive, stopping LocalService with intent action: " + localServiceIntent.getAction());
            context.stopService(localServiceIntent);
        }
    }
}
