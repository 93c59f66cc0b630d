/*
 * Shows a push notification's title, detail and icon in a dimmed, full-screen dialog hosted by
 * this activity, and keeps only the popup for one notification id open. showPopup starts the
 * activity with the content in Intent extras. onCreate copies the extras into fields, or restores
 * them from saved state, then registers a package-local receiver and broadcasts closePopup with
 * its own notifId so that other open instances finish. The dialog is built in onResume and
 * dismissed in onPause and onSaveInstanceState, so it never outlives the visible window. The show
 * button either opens the URL for test deliveries or hands contentId to PPPushService; it then
 * cancels the notification and finishes.
 */
package jp.pp.android.push;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.pp.android.tccm.logging.Log;

/**
 * プッシュ通知の内容をダイアログで表示するActivity。
 * ダイアログはonResumeで表示し、onPause・onSaveInstanceStateで閉じる。
 * 表示内容はIntentまたは保存状態から復元する。
 */
public class DialogActivity extends Activity {

	/**
	 * Current dialog, or null while the activity is paused or after its state has been saved;
	 * showCustomDialog replaces it on every resume.
	 */
	private Dialog dialog;
	/**
	 * Drawable resource id for the icon; 0, the default when the extra is missing, fails to load
	 * and hides the icon.
	 */
	private int iconId;
	/**
	 * Notification id this popup belongs to; a close broadcast carrying a different id finishes
	 * this instance, and for non-test deliveries this id is cancelled when the show button is
	 * pressed.
	 */
	private int notifId;
	/**
	 * Used both as the content_id extra for PPPushService and as the tag when the notification is
	 * cancelled.
	 */
	private String contentId;
	private String title;
	private String detail;
	/**
	 * True for test deliveries, which open url directly instead of going through PPPushService.
	 */
	private boolean testFlag;
	private String url;

	public static final String TITLE_KEY = "jp.profilepassport.android.pink.dialog.title";
	public static final String DETAIL_KEY = "jp.profilepassport.android.pink.dialog.detail";
	public static final String NOTIF_ID_KEY = "jp.profilepassport.android.pink.dialog.notif_id";
	public static final String CONTENT_ID_KEY = "jp.profilepassport.android.pink.dialog.content_id";
	public static final String ICON_ID_KEY = "jp.profilepassport.android.pink.dialog.icon_id";
	public static final String COMMAND_KEY = "jp.profilepassport.android.pink.dialog.command";
	public static final String COMMAND_SHOW_POPUP = "command_show_popup";

	/**
	 * Broadcast command that finishes every open popup whose notification id differs from the id
	 * sent with it.
	 */
	public static final String COMMAND_CLOSE_POPUP_NOTID = "command_close_popup_not_id";
	public static final String TEST_FLAG_KEY = "jp.profilepassport.android.pink.dialog.testflag";
	public static final String URL_KEY = "jp.profilepassport.android.pink.dialog.url";

	public static String BR_ACTION = "jp.profilepassport.android.pink.dialog.ba.action";

	/**
	 * Sends the close command only to receivers in this app's package, via setPackage. Open
	 * instances with a different notifId finish, and an instance whose notifId equals withNotifId
	 * stays open. Example: popups for ids 5 and 7 are open, so closePopup(ctx, 7) finishes only
	 * the one for 5.
	 */
	public static void closePopup(Context context, int withNotifId){
		Log.d("closePopup");
		Intent intent = new Intent(BR_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(COMMAND_KEY, COMMAND_CLOSE_POPUP_NOTID);
		intent.putExtra(NOTIF_ID_KEY, withNotifId);
		context.sendBroadcast(intent);
	}

	/**
	 * Carries every field as an extra; FLAG_ACTIVITY_NEW_TASK lets callers that are not an
	 * Activity, such as a service or receiver, start it.
	 */
	static public void showPopup(final Context context, final int iconId, final int notifId, final String contentId, final String title, final String detail, final boolean testFlag, final String url) {
		Log.d("DialogActivity#showPopup");
		Intent intent = new Intent(context, DialogActivity.class);
		intent.putExtra(COMMAND_KEY, COMMAND_SHOW_POPUP);
		intent.putExtra(ICON_ID_KEY, iconId);
		intent.putExtra(NOTIF_ID_KEY, notifId);
		intent.putExtra(CONTENT_ID_KEY, contentId);
		intent.putExtra(TITLE_KEY, title);
		intent.putExtra(DETAIL_KEY, detail);
		intent.putExtra(TEST_FLAG_KEY, testFlag);
		intent.putExtra(URL_KEY, url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private final BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			Log.d("onReceive:" + (intent != null ? intent.getAction() : "null"));
			if (intent != null && BR_ACTION.equals(intent.getAction())) {
				String command = intent.getStringExtra(COMMAND_KEY);
				// A missing id reads as 0, so it matches only an instance whose notifId is also 0.
				int withNotifId = intent.getIntExtra(NOTIF_ID_KEY, 0);
				// Finishing runs onPause, which dismisses the dialog, and onDestroy, which
				// unregisters this receiver.
				if (COMMAND_CLOSE_POPUP_NOTID.equals(command) && withNotifId != notifId) {
					DialogActivity.this.finish();
				}
			}

		}
	};
	private static final String OK_BTN_LABEL = "表示";
	private static final String CANCEL_BTN_LABEL = "閉じる";

	/**
	 * Matches only BR_ACTION, the action that closePopup sends.
	 */
	private final IntentFilter iFilter = new IntentFilter() {
		{
			addAction(BR_ACTION);
		}
	};

	private void showCustomDialog() {
		// Dismiss a dialog that is still shown so that two are never stacked.
		if (dialog != null) {
			dialog.dismiss();
		}
		//フルスクリーンで半透明のDialogをつくる
		dialog = new Dialog(DialogActivity.this, android.R.style.Theme_Translucent_NoTitleBar);

		//xmlからviewをつくる
		final int dialogLayoutId = ResourceHelper.getResourceId("jp.pp.android.push", "layout", "jp_pp_android_push_custom_dialog");
		// Layout and view ids are looked up by name through ResourceHelper, not through generated
		// R constants.
		dialog.setContentView(dialogLayoutId);

		//タイトルを入れる
		final int titleResId = ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_custom_dialog_title");
		TextView titleTextView = (TextView)((dialog).findViewById(titleResId));
		titleTextView.setText(title);

		//アイコンを入れる
		final int imageResId = ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_custom_dialog_icon");
		ImageView customIconVew = ((ImageView)((dialog).findViewById(imageResId)));
		Drawable img = null;
		try {
			// getDrawable throws for an id that does not exist, including 0; the exception is
			// swallowed, so img stays null and the icon is hidden below.
			img = getResources().getDrawable(iconId);
		} catch (Exception e) {
		}

		if (img != null) {
			customIconVew.setImageDrawable(img);
			customIconVew.setVisibility(View.VISIBLE);
		} else {
			customIconVew.setVisibility(View.GONE);
		}
		//Message本文を入れる
		final int contentResId = ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_custom_dialog_msg");
		TextView contentTextView = ((TextView)((dialog).findViewById(contentResId)));
		contentTextView.setText(detail);

		//表示ボタン
		final int setResId = ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_custom_dialog_set");
		Button setButton = ((Button)((dialog).findViewById(setResId)));

		//閉じるボタン
		final int cancelResId = ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_custom_dialog_cancel");
		Button cancelButton = ((Button)((dialog).findViewById(cancelResId)));

		//リスナの登録
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				Log.d(OK_BTN_LABEL + " click");
				NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				// Test deliveries skip PPPushService and hand url to whatever activity handles
				// ACTION_VIEW for it.
				if (testFlag) {
					Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
					browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(browserIntent);
					// テスト配信はid=1の通知とする
					notificationManager.cancel(1);
				} else {
					// Normal deliveries pass contentId to PPPushService and then cancel the
					// notification posted under tag contentId and id notifId; both values must
					// match the ones used when it was posted, or nothing is removed.
					Intent popupIntent = new Intent(getApplicationContext(), PPPushService.class);
					popupIntent.putExtra("content_id", contentId);
					startService(popupIntent);
					notificationManager.cancel(contentId, notifId);
				}
				// The popup ends after either branch has run.
				DialogActivity.this.finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				Log.d(CANCEL_BTN_LABEL + " click");
				DialogActivity.this.finish();
			}
		});

		dialog.setCancelable(false);//backボタンの影響で閉じない
		Log.d("setCancelable after");

		//dimAmountは背面の暗くなり具合
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 0.7 on the 0 to 1 dim scale; it takes effect only because FLAG_DIM_BEHIND is added
		// below.
		lp.dimAmount = 0.7f;

		//装飾領域を考慮して配置し、背面を暗くする
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Log.d("show after");
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// is ignored here; this ensures the receiver is registered only once.
		try {
			unregisterReceiver(br);
		} catch (Exception e) {
		}
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, while closePopup's
		// package-scoped broadcast still arrives.
		ContextCompat.registerReceiver(this, br, iFilter, ContextCompat.RECEIVER_NOT_EXPORTED);


		Log.d("DialogActivity onCreate");
		// A fresh launch reads the extras. An intent without COMMAND_SHOW_POPUP finishes the
		// activity, but the rest of onCreate still runs with the fields at their defaults.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			if (intent != null) {
				String command = intent.getStringExtra(COMMAND_KEY);
				if (COMMAND_SHOW_POPUP.equals(command)) {
					iconId = intent.getIntExtra(ICON_ID_KEY, 0);
					notifId = intent.getIntExtra(NOTIF_ID_KEY, 0);
					contentId = intent.getStringExtra(CONTENT_ID_KEY);
					title = intent.getStringExtra(TITLE_KEY);
					detail = intent.getStringExtra(DETAIL_KEY);
					testFlag = intent.getBooleanExtra(TEST_FLAG_KEY, false);
					url = intent.getStringExtra(URL_KEY);
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else {
			// Recreation restores the fields written in onSaveInstanceState.
			iconId = savedInstanceState.getInt(ICON_ID_KEY);
			notifId = savedInstanceState.getInt(NOTIF_ID_KEY);
			contentId = savedInstanceState.getString(CONTENT_ID_KEY);
			title = savedInstanceState.getString(TITLE_KEY);
			detail = savedInstanceState.getString(DETAIL_KEY);
			testFlag = savedInstanceState.getBoolean(TEST_FLAG_KEY);
			url = savedInstanceState.getString(URL_KEY);
		}
		// This runs after the receiver is registered, so this instance receives its own broadcast
		// too, but it stays open because the ids are equal.
		closePopup(getApplicationContext(), notifId);//別の通知IDのポップアップを閉じる
	}
	@Override
	protected void onDestroy() {
		Log.d("onDestroy");
		try {
			unregisterReceiver(br);
		} catch (Exception e) {
			Log.d("Exception:", e);
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("onNewIntent");
		String command = intent.getStringExtra(COMMAND_KEY);
		// The new extras replace the fields, but the dialog is not redrawn here; onResume, which
		// follows onNewIntent for a running activity, rebuilds it from them. Any other command
		// finishes the activity.
		if (COMMAND_SHOW_POPUP.equals(command)) {
			iconId = intent.getIntExtra(ICON_ID_KEY, 0);
			notifId = intent.getIntExtra(NOTIF_ID_KEY, 0);
			contentId = intent.getStringExtra(CONTENT_ID_KEY);
			title = intent.getStringExtra(TITLE_KEY);
			detail = intent.getStringExtra(DETAIL_KEY);
			testFlag = intent.getBooleanExtra(TEST_FLAG_KEY, false);
			url = intent.getStringExtra(URL_KEY);
		} else {
			finish();
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		// Dismissing before the window goes away keeps the dialog from leaking; onResume creates a
		// new one.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showCustomDialog();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("onSaveInstanceState");
		// The dialog itself is not saved, so it is closed here; only the fields below are saved,
		// and onCreate restores them.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		outState.putInt(ICON_ID_KEY, iconId);
		outState.putInt(NOTIF_ID_KEY, notifId);
		outState.putString(CONTENT_ID_KEY, contentId);
		outState.putString(TITLE_KEY, title);
		outState.putString(DETAIL_KEY, detail);
		outState.putBoolean(TEST_FLAG_KEY, testFlag);
		outState.putString(URL_KEY, url);
		super.onSaveInstanceState(outState);
	}

}
