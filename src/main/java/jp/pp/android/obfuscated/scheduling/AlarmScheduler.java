/*
 * Schedules wall-clock wake-up alarms through AlarmManager and routes each one back to a callback
 * by a uri string. schedule stores a weak reference to the callback under the uri and sets an
 * alarm whose broadcast carries the uri in the DEST extra. The receiver registered by open reads
 * DEST, looks the callback up and calls onAlarm. The alarm action and the receiver's filter use
 * the same action string, so changing one requires changing the other. Callbacks are held weakly,
 * so callers must keep their own reference or the alarm is silently dropped.
 */
package jp.pp.android.obfuscated.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.pp.android.obfuscated.logging.Logger;
import jp.pp.android.obfuscated.logging.LoggerFactory;

public class AlarmScheduler {

	private static final Logger log = LoggerFactory.getLogger(AlarmScheduler.class);
	private Context context;
	private BroadcastReceiver receiver;
	/**
	 * Guards open and close so the receiver is registered at most once and never unregistered
	 * while not registered, which Android rejects with IllegalArgumentException.
	 */
	private boolean registered;

    private AlarmManager alarmManager;

    public static interface AlarmCallback {
        void onAlarm();
    }

   /**
    * Weak references keep this map from holding callbacks alive; entries for collected callbacks
    * remain until cancel or a new schedule for the same uri replaces them.
    */
   private Map<String,WeakReference<AlarmCallback>> callbacks = new HashMap<String, WeakReference<AlarmCallback>>();

    public AlarmScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                String dest = intent.getExtras().getString("DEST");
                String logMessage = "received broadcast " + dest;
                // Broadcasts without a DEST, with an unknown uri, or whose callback has been
                // collected are ignored.
                if (dest != null) {
                    WeakReference<AlarmCallback> alarmCallbackWeakReference = callbacks.get(dest);
                    if (alarmCallbackWeakReference != null) {
                        AlarmCallback callback = alarmCallbackWeakReference.get();
                        if (callback != null) {
                            callback.onAlarm();
                        }
                    }
                }
            }
        };
        // The receiver is live from construction, so alarms scheduled right away can be delivered.
        open();
    }

    /**
     * Registers the receiver again after close (JobScheduler stops and starts the same scheduler).
     */
    public final synchronized void open() {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.gimbal.alarms");
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver;
            // buildPendingIntent targets this package, so the alarms still arrive.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            registered = true;
        }
    }

    public final synchronized void close() {
    	if (registered) {
    		context.unregisterReceiver(receiver);
    		registered = false;
    	}
    }

    public final void schedule(long time, String uri, AlarmCallback callback, String message) {
        // Scheduling the same uri again replaces its stored callback.
        callbacks.put(uri, new WeakReference<AlarmCallback>(callback));
        PendingIntent pendingIntent = buildPendingIntent(uri);
        // RTC_WAKEUP means time is epoch milliseconds and the alarm wakes the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        String logMessage = "Created " + uri + " alarm at " + new Date(time) + "   "
                + (time - System.currentTimeMillis()) / 1000.0 / 60.0 + " mins " + " for: " + message;
    }

    public final void cancel(String uri) {
        PendingIntent pendingIntent = buildPendingIntent(uri);
        // Rebuilding the intent with the same action and the same uri-based request code lets
        // AlarmManager match the alarm to cancel.
        alarmManager.cancel(pendingIntent);
        callbacks.remove(uri);
        String logMessage = "Cancelled " + uri + " alarm ";
    }

    private PendingIntent buildPendingIntent(String uri){
        Intent i = new Intent();
        i.setAction("com.gimbal.alarms");
        i.putExtra("DEST", uri);
        i.setPackage(context.getPackageName());
        // Intents that differ only in extras are the same PendingIntent, so each uri gets its own
        // request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, uri.hashCode(), i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

}
