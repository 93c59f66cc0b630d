/*
 * Runs push registration as an AsyncTask. On a worker thread it loads the stored config, registers
 * with the server first if none exists, builds a PushConfigGetter, updates config counts and sets
 * the push-enabled flag from a check for conflicting packages. On the main thread, onPostExecute
 * uses the registrationState and pushInfo fields set during that work. It either stops the SDK or
 * chooses between starting the opt-in dialog activity and calling PPSdkManager.register.
 */
package jp.pp.android.push;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.sdk.PPSdkManager;
import jp.pp.android.push2.TccmManager;

public final class PushRegistrationTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
    private final Context context;
    private final int mode;
    private final String authKey;
    /**
     * The three-argument constructor sets this to true. When false, the stored opt-in flag is
     * ignored and the task goes straight to registration.
     */
    private final boolean showDialog;
    private PushConfigGetter pushInfo;
    private PinkConfig registrationState;

    public PushRegistrationTask(Context context, int mode, String authKey) {
        this.context = context;
        this.mode = mode;
        this.authKey = authKey;
        showDialog = true;
    }

    public PushRegistrationTask(Context context, int mode, String authKey, boolean showDialog) {
        this.context = context;
        this.mode = mode;
        this.authKey = authKey;
        this.showDialog = showDialog;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // A null result means no config has been saved yet. onPostExecute also reads this null as
        // a first run.
        registrationState = NoticeStore.loadConfig(context.getApplicationContext());

        if (registrationState == null) { // No stored config yet: run the first-time registration
            // The result of runWithRetry is only read as a Boolean and does not change the steps
            // that follow.
            Boolean networkSuccess = (Boolean) new FirstTimeConfigRegistrationServer(context, mode).runWithRetry();
            if (networkSuccess != null) {
                networkSuccess.booleanValue();
            }
        }

        pushInfo = new PushConfigGetter(context);
        // pushInfo must be set before onPostExecute, which reads pushInfo.syncStopFlag without a null
        // check.
        NoticeStore.updateConfigCounts(context, pushInfo, mode, true);

        {
            // null (no usable level or package map) leaves the stored push flag unchanged. true or
            // false overwrites it with "1" or "0".
            Boolean conflictState = PushSettings.checkConflictingPackages(context, pushInfo.priorityLevel, pushInfo.packagePriorities);
            if (conflictState != null) {
                PushSettings.setPushEnabled(context, conflictState);
            }
        }

        return null;
    }

    @Override
    protected final void onCancelled() {
        cancel(true);
    }

    @Override
    protected final void onPostExecute(Void result) {
        // A sync stop flag of 1 stops the SDK through TccmManager and skips every registration
        // step below.
        if (1 == pushInfo.syncStopFlag) {
            TccmManager.stop2(context);

        } else {

            boolean isFirstTime;
            boolean isConfigrationRegistered;
            // With no stored config the run counts as first-time and unregistered. Otherwise
            // showFlag 0 means first time and pushFlag 1 means already registered.
            if (registrationState == null) {
                isFirstTime = true;
                isConfigrationRegistered = false;
            } else {
                isFirstTime = (0 == registrationState.showFlag);
                isConfigrationRegistered = (1 == registrationState.pushFlag);
            }

            { // Fetch opt-in
                String optinFlagFromPrefs = PrefsStore.getString(context, "preset", "optin_flag_key");
                boolean hasOptinDialogAlreadyShown = "1".equals(optinFlagFromPrefs);
                // Example: showDialog true and stored flag "1" gives true; showDialog true with no
                // stored flag gives false, which leads into the dialog branch below.
                boolean shouldRegisterImmediately = !showDialog || hasOptinDialogAlreadyShown;

                if (showDialog && !hasOptinDialogAlreadyShown) {
                    // Not a first run: the dialog is skipped, and registration goes ahead only
                    // when the preset push_config is "1".
                    if (!isFirstTime) {
                        if ("1".equals(PrefsStore.getString(context, "preset", "push_config"))) {
                            RegisterRetryCallback registerRetryCallback = new RegisterRetryCallback(context, authKey);
                            PPSdkManager.register(context, authKey, true, registerRetryCallback);
                        }
                    } else {
                        // On a first run the opt-in activity receives the auth key, a show flag
                        // and whether the config is already registered.
                        Intent startInt = new Intent(context, PPPushRegistDialog.class);
                        startInt.putExtra("auth_key", authKey);
                        startInt.putExtra("show_key", true);
                        startInt.putExtra("push_key", isConfigrationRegistered);
                        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is
                        // not itself an Activity.
                        startInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startInt);
                    }
                    return;
                }

                // Reaching this line means showDialog is false or the opt-in flag is "1", so this
                // condition always holds here.
                if (shouldRegisterImmediately) {
                    if ("1".equals(PrefsStore.getString(context, "preset", "push_config"))) {
                        RegisterRetryCallback registerRetryCallback = new RegisterRetryCallback(context, authKey);
                        PPSdkManager.register(context, authKey, true, registerRetryCallback);
                    }
                }
            }
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }

}
