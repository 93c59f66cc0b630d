/*
 * Shows a test push built from the extras sent by PPPushTestPushActivity. When push_setting is "2"
 * or app_param is non-empty, it broadcasts the app parameter to its own package and shows nothing.
 * Otherwise, with a non-empty title, it builds a notification whose tap opens clickUrl, vibrates
 * if allowed, posts the notification, and for setting "1" also shows a popup. The service stops
 * itself after each command.
 */
package jp.pp.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;

import jp.pp.android.obfuscated.settings.VibratePermission;

/**
 * テストPush用Serviceです。<br />
 */
public class PPPushTestService extends Service {

	/**
	 * Read by Vibrator.vibrate as alternating off/on milliseconds starting with a pause: wait
	 * 1000, buzz 300, wait 700, buzz 300, wait 400, buzz 300.
	 */
	private final long vibratePattern[] = { 1000, 300, 700, 300, 400, 300 };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Activityから引き渡されたパラメータを元にPushを表示する
	 */
	@Override
	public int onStartCommand(Intent intent, int f, int startId) {
		String showTitle = intent.getStringExtra("title");
		String showMessage = intent.getStringExtra("message");
		String showClickUrl = intent.getStringExtra("clickUrl");
		String showPushSetting = intent.getStringExtra("push_setting");
		String showAppParam = intent.getStringExtra("app_param");

		Context c = getApplicationContext();

		// プッシュ種別が2 もしくは App Paramがある場合はアプリへブロードキャストし、Notificationを表示しない
		if ("2".equals(showPushSetting)
				|| !TextUtils.isEmpty(showAppParam)) {
			String pkg = c.getPackageName();
			// The action is built from the package name, so for package com.example.app it is
			// "android.intent.action.com.example.app.profilepassport"; setPackage limits delivery
			// to that package.
			Intent appIntent = new Intent("android.intent.action."
					+ pkg + ".profilepassport");
			appIntent.putExtra("ppsdk_data", showAppParam);
			appIntent.setPackage(pkg);
			c.sendBroadcast(appIntent);
		} else {
			PinkConfig config = NoticeStore.loadConfig(c);

			NotificationManager manager = (NotificationManager) c
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Falls back to the system info icon when no config is stored or its icon id is 0.
			int icon = (config == null || config.iconResourceId == 0) ? android.R.drawable.ic_dialog_info
					: config.iconResourceId;

			String ticker = showTitle;

			// An empty title skips the notification, the vibration and the popup entirely.
			if (!TextUtils.isEmpty(ticker)) {
				String link = showClickUrl;
				Intent urlIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(link));
				urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// Request code 0 with FLAG_UPDATE_CURRENT makes each test push update the same
				// pending intent with the newest click URL.
				PendingIntent contentIntent = PendingIntent.getActivity(c, 0,
						urlIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				Notification notification = Notifier.build(getApplicationContext(), icon, ticker,
						showMessage, contentIntent);

				// バイブレーションの発行
				if (VibratePermission.hasVibratePermission(getApplicationContext())) {
					Vibrator v = (Vibrator) c
							.getSystemService(Context.VIBRATOR_SERVICE);
					// Repeat index -1 plays the pattern once.
					v.vibrate(vibratePattern, -1);
				}

				// Notificationの発行
				manager.notify(1, notification);

				// ポップアップ表示
				if ("1".equals(showPushSetting)) {
					// The popup reuses the notification's icon and the same title, message and
					// click URL.
					PopupManager.instance.showPopup(getApplicationContext(),
							notification.icon, 0, null, showTitle,
							showMessage, true, showClickUrl);
				}
			}
		}

		stopSelf();
		return Service.START_STICKY;
	}
}
