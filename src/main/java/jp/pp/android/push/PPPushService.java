/*
 * Handles a tap on a push notification, started with a content_id extra and an optional
 * content_link extra. It cancels that notification and looks up click info for the content under
 * the package's category. When showType is 1 it logs the click, runs the click handling, opens the
 * link and records the click; otherwise it only opens content_link. The service stops itself after
 * every command.
 */
package jp.pp.android.push;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import jp.pp.android.obfuscated.handler.ContentClickTask;
import jp.pp.android.obfuscated.settings.SendRecordStore;
import jp.pp.android.tccm.logging.Log;
import jp.pp.android.tccm.logging.LogHelper;

public class PPPushService extends Service {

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

	@Override
	public int onStartCommand(Intent intent, int f, int startId) {
		Log.d("PPPushService#onStartCommand intent:" + intent + " flags:" + f
				+ " startId:" + startId);
		String contentId = intent.getStringExtra("content_id");
		String contentlink = intent.getStringExtra("content_link");
		// Without a content id nothing is cancelled or logged; the service stops and returns
		// START_STICKY_COMPATIBILITY instead of START_STICKY.
		if (TextUtils.isEmpty(contentId)) {
			stopSelf();
			return Service.START_STICKY_COMPATIBILITY;
		}

		Context c = getApplicationContext();
		// Cancelled before the lookup, so the notification is removed on every path that has a
		// content id.
		PopupManager.instance.cancelNotification(c, contentId);

		String packageName = c.getPackageName();
		String category = SendRecordStore.getInstance(c).getCategory(
				packageName);
		ContentClickTask.ClickInfo info = ContentClickTask.resolveClickInfo(c, category,
				contentId);
		// A null info or any showType other than 1 falls back to the raw content_link extra, with
		// no logging and no click record.
		if (info != null && 1 == info.showType) {
			EventLogger.logEvent(c, "jp.pp.action.CONTENT_CLICK",
					contentId, System.currentTimeMillis(), info.title,
					info.message, info.link, null);

			LogHelper.logAction("DISP", contentId,
					packageName, category, c, null, 0);

			// invoke content click task
			ContentClickTask.handleClick(c, category, contentId, packageName);
			String link = info.link;
			if (link != null) {
				try {
					Intent urlIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(link));
					urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(urlIntent);
				} catch (ActivityNotFoundException e) {
					Log.d("cannot start activity with url:" + link);
				}
			}
			// Runs even when the link is null.
			NotifiedContentsStore.recordClick(c, contentId, link);
		} else {
			if (contentlink != null) {
				try {
					Intent urlIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(contentlink));
					urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(urlIntent);
				} catch (ActivityNotFoundException e) {
					Log.d("cannot start activity with url:" + contentlink);
				}
			}
		}
		stopSelf();
		return Service.START_STICKY;
	}
}
