/*
 * A dialog-only Activity that either registers for push at once or first asks the user, depending
 * on the launch Intent extras. With push_key true and show_key false it registers straight away;
 * with show_key true it shows a yes/no dialog. Yes stores "1" under preset/push_config, replies
 * true to "start_push_config" and registers. No stores "0", stops the service, replies false and
 * finishes. The result comes back through onRegisterComplete, which may retry through RetryHandler
 * and, after a Yes when a core plugin is registered, opens PPPushConfigDialog before finishing.
 */
package jp.pp.android.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import jp.pp.android.obfuscated.util.MessageReplier;
import jp.pp.android.obfuscated.plugin.PluginBase;
import jp.pp.android.obfuscated.plugin.PluginRegistry;
import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.sdk.PPSdkManager;
import jp.pp.android.sdk.listener.RegisterCallback;
import jp.pp.android.push2.TccmManager;
import jp.pp.android.tccm.logging.Log;

/**
 * 必要な時にプッシュ通知設定をする、ダイアログ表示のActivityです。<br />
 */
public class PPPushRegistDialog extends Activity implements RegisterCallback {

	private AlertDialog alertDialog;
	/**
	 * Read from the auth_key extra and reused by every register call, including the retry action.
	 */
	private String authKey = "";
	/**
	 * Kept as a field so the same handler sees each onRegisterComplete call of this activity
	 * instance.
	 */
	private final RetryHandler resultHandler = new RetryHandler();
	/**
	 * Set only by the Yes button; decides whether PPPushConfigDialog is opened after registration.
	 */
	private boolean showConfigDialog = false;

	public PPPushRegistDialog() {
	}

	/**
	 * True when any of the location, profile, web or app plugins is registered.
	 */
	private final boolean isCore(Context context) {
		return (PluginRegistry.getRegistry(context).isPluginRegistered(PluginBase.locationName)
				|| PluginRegistry.getRegistry(context).isPluginRegistered(PluginBase.profileName)
				|| PluginRegistry.getRegistry(context).isPluginRegistered(PluginBase.webName)
				|| PluginRegistry.getRegistry(context).isPluginRegistered(PluginBase.appName));
	}

	private void startTccm() {
		// This activity is passed both as the context and as the callback, so the outcome arrives
		// in onRegisterComplete.
		PPSdkManager.register(this, authKey, true, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("PPPushRegistDialog#onCreate");
		Intent intent = getIntent();
		if (intent != null) {
			authKey = intent.getStringExtra("auth_key");
			boolean showKey = intent.getBooleanExtra("show_key", false);
			boolean pushKey = intent.getBooleanExtra("push_key", false);
			// isEmpty also covers a missing extra, which reads as null.
			if (TextUtils.isEmpty(authKey)) {
				finish();
				return;
			}
			// show_key wins: when both flags are true, the dialog is shown rather than registering
			// directly.
			if (!showKey && pushKey) {
				startTccm();
			} else if (showKey) {
				// Each string id is looked up by resource name through ResourceHelper rather than
				// through a generated R constant.
				int title_id = ResourceHelper.getResourceId("jp.pp.android.push",
						"string",
						"jp_pp_android_push_ppp_confirm_title");
				int message_id = ResourceHelper.getResourceId("jp.pp.android.push",
						"string",
						"jp_pp_android_push_ppp_push_confirm_message");
				int yes_id = ResourceHelper.getResourceId("jp.pp.android.push",
						"string",
						"jp_pp_android_push_ppp_confirm_yes");
				int no_id = ResourceHelper.getResourceId("jp.pp.android.push",
						"string",
						"jp_pp_android_push_ppp_confirm_no");
				Context context = getApplicationContext();

				ContextCheckTask task = new ContextCheckTask(context);
				Boolean isProfile = (Boolean) task.getResult();

				if (isProfile != null) {
					isProfile.booleanValue();
				}

				alertDialog = new AlertDialog.Builder(this).setIcon(
						android.R.drawable.ic_menu_info_details)
						.setTitle(title_id).setMessage(message_id)
						.setPositiveButton(yes_id,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											final DialogInterface dialog,
											final int whichButton) {
										Context context = getApplicationContext();
										PrefsStore
												.putValueInPrefs(context,
														"preset",
														"push_config",
														String.valueOf(1));
										MessageReplier
												.reply(context,
														"start_push_config",
														true);
										showConfigDialog = true;
										startTccm();
									}
								})
						.setNegativeButton(no_id,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											final DialogInterface dialog,
											final int whichButton) {
										Context context = getApplicationContext();
										PrefsStore
												.putValueInPrefs(context,
														"preset",
														"push_config",
														String.valueOf(0));
										TccmManager.stop2(context);
										MessageReplier
												.reply(context,
														"start_push_config",
														false);
										finish();
									}
								})
						.setOnKeyListener(new BackSearchKeyListener()).create();
				// Together with the key listener, this stops the dialog from being dismissed
				// without pressing Yes or No.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 検索キーと戻るキーを無効化するリスナーです。
	 */
	private static final class BackSearchKeyListener implements DialogInterface.OnKeyListener {

		private BackSearchKeyListener() {
		}

		@Override
		public boolean onKey(final DialogInterface dialog,
				final int keyCode, final KeyEvent event) {

			if (KeyEvent.KEYCODE_SEARCH == keyCode
					|| KeyEvent.KEYCODE_BACK == keyCode) {
				// Returning true consumes the key, so back and search never close the dialog.
				return true;
			}
			return false;
		}
	}

	@Override
	public void onRegisterComplete(int result) {
		// The body runs only when retryIfNeeded returns true; the retry action repeats the same
		// register call, and the exhausted callback just finishes the activity.
		if (resultHandler.retryIfNeeded(result,
				new RetryHandler.RetryAction() {
					@Override
					public void execute() {
						PPSdkManager.register(PPPushRegistDialog.this, authKey, true, PPPushRegistDialog.this);
					}
				},
				new RetryHandler.RetryExhaustedCallback() {
					@Override
					public void onExhausted() {
						finish();
					}
				})) {
			Context context = getApplicationContext();
			// The config dialog opens only after a Yes and when isCore holds; NEW_TASK is set
			// because it is started from the application context.
			if (showConfigDialog && isCore(context)) {
				Intent intent = new Intent(context, PPPushConfigDialog.class);
				intent.putExtra("auth_key", authKey);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			finish();
		}
	}
}
