/*
 * Push settings screen that expects an auth_key extra and maps each row tap, through
 * PushAdminAdapter.togglePushRow, to one of four request codes. Turning push on stores push_config
 * and the opt-in flag as "1" and registers with PPSdkManager, passing this activity as the
 * callback. Turning it off stores "0" and stops TccmManager. onRegisterComplete lets RetryHandler
 * repeat the registration, and when it returns true records push_config through
 * PPSdkManager.setPreset and dismisses the progress dialog. Another row opens PPPushAdminActivity
 * with the same auth key.
 */
package jp.pp.android.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.sdk.PPSdkManager;
import jp.pp.android.sdk.entity.Preset;
import jp.pp.android.sdk.listener.RegisterCallback;
import jp.pp.android.push2.TccmManager;
import jp.pp.android.tccm.logging.Log;

/***
 * 設定画面
 */
public class PPPushAdminPushActivity extends Activity implements RegisterCallback {
    // 定数
    public static final int FINISH_VIEW = 0;
    /**
     * Request codes returned by PushAdminAdapter.togglePushRow and dispatched in the row click
     * listener.
     */
    public static final int TCCM_START = 1;
    public static final int TCCM_STOP = 2;
    public static final int SHOW_NEXT_VIEW = 3;

    private PushAdminAdapter adapter;

    DialogHolder progressDialogHelper = new DialogHolder(this);

    /**
     * One instance is shared by every onRegisterComplete call made on this activity.
     */
    private final RetryHandler registerEventHandler = new RetryHandler();

    private String authKey = null;

    private void startTccm() {
        PPSdkManager.register(this, authKey, true, this);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("PPPushAdminPushActivity#OnCreate");
        Intent intent = this.getIntent();
        if (intent != null) {
            authKey = intent.getStringExtra("auth_key");
        }
        // finish() only marks the activity to close, so the layout setup below still runs for this
        // call.
        if (intent == null || TextUtils.isEmpty(authKey)) {
            finish();
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final int resIdAdmin = ResourceHelper.getResourceId("jp.pp.android.push", "layout", "jp_pp_android_push_ppp_admin_push");
        setContentView(resIdAdmin);

        ListView listView = (ListView) findViewById(ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_admin_push_listview"));

        Context context = getApplicationContext();
        NoticeStore.loadConfig(context);
        String pushConfig = PrefsStore.getString(context, "preset", "push_config");
        // The row shows push as on only when push_config is exactly "1".
        boolean isOn = "1".equals(pushConfig);
        adapter = new PushAdminAdapter(this, isOn);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int rowPosition = position - listView.getHeaderViewsCount();
                int requestCode = adapter.togglePushRow(rowPosition, PPPushAdminPushActivity.this);
                Context context = getApplicationContext();
                switch (requestCode) {
                    case FINISH_VIEW:
                        finish();
                        break;
                    case TCCM_START: {
                        // A registration task is started only when NoticeStore returns no saved
                        // config.
                        if (NoticeStore.loadConfig(context) == null) {
                            new PushRegistrationTask(PPPushAdminPushActivity.this, android.R.drawable.ic_dialog_info, authKey, false).execute();
                        }
                        PrefsStore.putString(context, "preset", "push_config", String.valueOf(1));
                        PrefsStore.putString(context, "preset", "optin_flag_key", "1");
                        // The result arrives through onRegisterComplete on this activity.
                        startTccm();
                    }
                    break;
                    case TCCM_STOP:
                        PrefsStore.putString(context, "preset", "push_config", String.valueOf(0));
                        TccmManager.stop2(context);
                        break;
                    // Opens the privacy list; the new-task flag is required because it is started
                    // from the application context. With no break this case falls through to
                    // default, which does nothing more.
                    case SHOW_NEXT_VIEW: {
                        final Intent i = new Intent(context, PPPushAdminActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("auth_key", authKey);
                        context.startActivity(i);
                    }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected final void onDestroy() {
        // Dismiss any progress dialog still showing so that its window does not outlive the
        // activity.
        progressDialogHelper.dismiss();
        super.onDestroy();
    }

    @Override
    public final void onRegisterComplete(final int errorCode) {
        // Each retry repeats the same register call with this activity as the callback, so the
        // result comes back here again.
        RetryHandler.RetryAction retryAction = new RetryHandler.RetryAction() {
            @Override
            public final void execute() {
                PPSdkManager.register(PPPushAdminPushActivity.this, authKey, true, PPPushAdminPushActivity.this);
            }
        };
        RetryHandler.RetryExhaustedCallback exhaustedCallback = new RetryHandler.RetryExhaustedCallback() {
            @Override
            public final void onExhausted() {
                progressDialogHelper.dismiss();
            }
        };
        // When retryIfNeeded returns true, the push_config preset is set to "1" through
        // PPSdkManager with no listener and the progress dialog is closed; when retries run out,
        // the exhausted callback closes it instead.
        if (registerEventHandler.retryIfNeeded(errorCode, retryAction, exhaustedCallback)) {
            Preset preset = new Preset();
            preset.setPresetId("push_config");
            preset.setPresetValue("1");
            PPSdkManager.setPreset(getApplicationContext(), authKey, preset, null);
            progressDialogHelper.dismiss();
        }
    }
}
