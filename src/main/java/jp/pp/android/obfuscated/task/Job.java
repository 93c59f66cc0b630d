package jp.pp.android.obfuscated.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.tccm.logging.Log;

/**
 * GCM registration job ("register_gcm" / "unregister_gcm"): asks the device's C2DM service to
 * register or unregister the app. Where no such service exists, the request goes nowhere and
 * GCMReceiver never hears back.
 */
public class Job extends Task {

    private static final long serialVersionUID = 1L;

    static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";
    static final String UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";

    private String type = "register_gcm";

    public void setType(String type) {
        this.type = type;
    }

    /** Starts the back-off of GCMReceiver at its default of 1 s when none is stored. */
    public static void initialize(Context context) {
        if (PrefsStore.getStoreValue(context, "gcm", "gcm_back_off") == null) {
            PrefsStore.setValue(context, "gcm", "gcm_back_off", "1");
        }
    }

    /** Queues a registration when the app has no GCM id yet. */
    public static void start(Context context) {
        if (PrefsStore.getString(context, "gcm", "gcm_id") == null) {
            Job job = new Job();
            job.setType("register_gcm");
            jp.pp.android.push2.JobManager.getInstance(context).addFirstJob(job);
        }
    }

    @Override
    public int execute(Context context) {
        String action = "unregister_gcm".equals(type) ? UNREGISTER : REGISTER;
        PrefsStore.setValue(context, "latest_regist_action", action);
        Intent intent = new Intent(action);
        intent.setPackage("com.google.android.gsf");
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        try {
            if (context.startService(intent) == null) {
                Log.d("Job: no GCM service for " + action);
                return RESULT_ERROR;
            }
        } catch (RuntimeException e) {
            Log.d("Job: " + action, e);
            return RESULT_ERROR;
        }
        return RESULT_OK;
    }

    @Override
    public String getName() {
        return "gcm." + type;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}
