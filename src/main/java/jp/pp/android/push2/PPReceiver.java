/*
 * Routes system and GCM broadcasts to the push SDK's scheduling pieces. Boot and the
 * schedule-manager time update go straight to TccmManager.runPendingJobs, which also runs after
 * clock or locale changes and for any unmatched action. Registration broadcasts queue a user
 * update when the id is new or a retry is flagged, message broadcasts become push or trigger work,
 * and a replacement of this app's own package sets the full-change flag in ContentPreferences;
 * these three cases return without running pending jobs.
 */
package jp.pp.android.push2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.pp.android.obfuscated.time.TimeEngine;
import jp.pp.android.obfuscated.content.ContentUtil;
import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.obfuscated.task.PushMessageTask;
import jp.pp.android.obfuscated.task.UserUpdateTask;
import jp.pp.android.tccm.logging.Log;

public class PPReceiver extends BroadcastReceiver {
    private static final String CODE_200 = "200";
    private static final String CODE_201 = "201";
    /**
     * Prepended to each id of a code-201 message before trigger processing.
     */
    private static final String PREFIX = "cx_";

    /**
     * GCMメッセージの処理
     */
    private void handleGcmMessage(final Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        // A message without a non-empty "message" extra is dropped whatever its code.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        
        Log.d("GCMReceiver#handleMessage message:" + message);
        String[] messageArray = message.split(",");
        String code = intent.getStringExtra("code");
        Log.d("GCMReceiver#handleMessage code:" + code);

        // Code 200 queues a PushMessageTask with the comma-split parts after 1000 ms; code 201
        // turns the same parts into content ids, so "12,34" becomes "cx_12" and "cx_34"; other
        // codes do nothing.
        if (CODE_200.equals(code)) {
            PushMessageTask b = new PushMessageTask(messageArray);
            JobManager.getInstance(context).addJob(b, 1000L, 0L);
        } else if (CODE_201.equals(code)) {
            ArrayList<String> contentIds = new ArrayList<String>();
            for (String m : messageArray) {
                contentIds.add(PREFIX + m);
            }
            ContentUtil.processTriggers(context, "pink", contentIds);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("PPReceiver#onReceive action:" + intent.getAction());

        String action = intent.getAction();

        if (!"android.intent.action.BOOT_COMPLETED".equals(action)
                && !"jp.pp.android.schedulemanager.update.time".equals(action)) {
            if (Intent.ACTION_TIME_CHANGED.equals(action)
                    || Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                // The alarm is forced 10 s ahead of now and batch windows are rechecked against
                // the new clock, then control falls through to runPendingJobs.
                TimeEngine.getInstance(context).updateAlarmDateForce(new Date(System.currentTimeMillis() + 10000L));
                BatchScheduler.scheduleDueBatches(context, new Date());
            } else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
                String id = intent.getStringExtra("registration_id");
                String unregistered = intent.getStringExtra("unregistered");
                if (id != null) {
                    String storedId = PrefsStore.getValue(context, "pp_gcm_id");
                    // A user update is queued when the id differs from the stored one or the retry
                    // flag is "1"; the flag is reset to "0" before the task is queued.
                    if (!id.equals(storedId) || "1".equals(PrefsStore.getValue(context, "user_update_retry_flag"))) {
                        // preset reattempts-flag-0
                        PrefsStore.setValue(context, "user_update_retry_flag", "0");

                        if (!id.equals(storedId)) {
                            // The stored id is rewritten only when it changed, so a flagged retry
                            // with the same id leaves it as is.
                            PrefsStore.setValue(context, "pp_gcm_id", id);
                        }
                        UserUpdateTask b = new UserUpdateTask();
                        JobManager.getInstance(context).addJob(b, 10000L, 0L);
                    }
                }
                // An unregistered result is only logged; the stored id is kept.
                if (unregistered != null) {
                    Log.e("PPReceiver#onReceive gcmId is unregistered");
                }
                return;
            } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
                handleGcmMessage(context, intent);
                return;
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                String dataString = intent.getDataString();
                // The data string must equal this app's own package URI exactly.
                // Replacement of a package that does not match falls through to runPendingJobs.
                if (("package:" + context.getPackageName()).equals(dataString)) {
                    Log.d("PPReceiver#onReceive package replaced");
                    ContentPreferences prefs = ContentPreferences.getInstance(context);
                    prefs.setAllChangeFlag(true);
                    return;
                }
            }
        }
        // run pending jobs unless the action was fully handled above
        TccmManager.getInstance(context).runPendingJobs();
    }
}
