/*
 * Handles GCM registration and message broadcasts unless the app's meta flags disable GCM. Message
 * intents hand their extras to GcmManager. Registration results store a new registration id and
 * reset the back-off kept in the "gcm" store to one second; on SERVICE_NOT_AVAILABLE the back-off
 * grows and a GcmRegistrationTask is queued to retry whichever of register or unregister was last
 * requested, as recorded under "latest_regist_action".
 */
package jp.pp.android.push2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.pp.android.obfuscated.settings.AppMetaFlags;
import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.obfuscated.task.GcmRegistrationTask;
import jp.pp.android.tccm.logging.Log;

public class GCMReceiver extends BroadcastReceiver {
    // default back-off 1 sec
    private final int DEFAULT_BACKOFF = 1;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("GCMReceiver#onReceive action:" + intent.getAction());
        // Checked before anything else, so with GCM disabled neither registration results nor
        // messages are processed.
        if (AppMetaFlags.isDisuseGcm(context)) {
            return;
        }

        String action = intent.getAction();

        // Any other action is ignored.
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            handleRegistration(context, intent);
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            handleMessage(context, intent);
        }
    }

    private void handleMessage(Context context, Intent intent) {
        GcmManager api = GcmManager.getInstance(context);
        api.sendGcmData(intent.getExtras());
    }

    private void handleRegistration(Context context, Intent intent) {

        // Check if the message is for a successful registration attempt.
        Log.d("GCMReceiver#handleRegistration intent:" + intent);
        Log.d("GCMReceiver#handleRegistration tempIntent:" + new Intent(intent));
        Log.d("GCMReceiver#handleRegistration intent.getExtras():" + intent.getExtras().keySet());
        String regisrationg = intent.getStringExtra("registration_id");
        String error = intent.getStringExtra("error");
        String unregistered = intent.getStringExtra("unregistered");
        Log.d("GCMReceiver#handleRegistration unregistered:" + unregistered);
        Log.d("GCMReceiver#handleRegistration retistrationId:  " + regisrationg);
        // A successful registration resets the back-off to DEFAULT_BACKOFF before saving the id,
        // so the next failure starts again from one second.
        if (regisrationg != null) {
            // back off時間をpreset
            PrefsStore.setValue(context, "gcm",
                    "gcm_back_off", String.valueOf(DEFAULT_BACKOFF));
            // save the registration id.
            GcmManager apiInstance = GcmManager.getInstance(context);
            apiInstance.setGcmId(regisrationg);
        }

        // An unregister result resets the back-off the same way but stores nothing else.
        if (unregistered != null) {
            // back off時間をpreset
            PrefsStore.setValue(context, "gcm",
                    "gcm_back_off", String.valueOf(DEFAULT_BACKOFF));
            Log.d("handleRegistration unretistrationId ");
        }

        if (error != null) {
            // Registration failed, should try again later.
            if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                Log.d("SERVICE_NOT_AVAILABLE");
                String currentBackOff = PrefsStore.getStoreValue(context, "gcm",
                        "gcm_back_off");
                // A missing or non-numeric stored value leaves backOff at 0, which the branch
                // below turns into the default of 1; Integer.parseInt throws NumberFormatException
                // on null as well.
                int backOff = 0;
                try {
                    backOff = Integer.parseInt(currentBackOff);
                } catch (NumberFormatException e) {
                    // if could not get back off time, use default time.
                }
                // Doubles only while below 300, so consecutive failures give 1, 2, 4, ... 128,
                // 256, then 512, which then stays fixed because it is no longer below 300.
                if (backOff != 0) {
                    if (backOff < (300)) {
                        backOff *= 2;
                    }
                } else {
                    backOff = DEFAULT_BACKOFF;
                }
                // save new back off time & retry.
                PrefsStore.setValue(context, "gcm",
                        "gcm_back_off", String.valueOf(backOff));
                Log.d("backOff:" + backOff);
                String latestRegistAction =
                        PrefsStore.getValue(context, "latest_regist_action");
                Log.d("GCMManager#handleRegistration latestRegistAction:" + latestRegistAction);
                String task = null;
                // The retry repeats the last requested action, and only when this intent did not
                // already carry that action's result.
                if ("com.google.android.c2dm.intent.REGISTER".equals(latestRegistAction)) {
                    if (regisrationg == null) {
                        task = "register_gcm";
                    }
                } else if ("com.google.android.c2dm.intent.UNREGISTER".equals(latestRegistAction)) {
                    if (unregistered == null) {
                        task = "unregister_gcm";
                    }
                }
                if (task != null) {
                    // 取得できなかったため対応するタスクを実行
                    GcmRegistrationTask batchDateTask = new GcmRegistrationTask();
                    batchDateTask.setAction(task);
                    // backOff counts seconds while the job delay is in milliseconds, so a back-off
                    // of 4 delays the retry by 4000 ms.
                    JobManager.getInstance(context).addJob(batchDateTask, 1000 * backOff, 0L);
                }
            } else {
                // Unrecoverable error.
                Log.d("Received error: " + error);
            }
        }
    }
}
