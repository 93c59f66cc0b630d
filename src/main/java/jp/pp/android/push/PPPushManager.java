/*
 * Static entry points for the push SDK. They read delivered content as PPPushedContent objects,
 * store one app-wide value and per-key user preset values, and open the content list and settings
 * screens. They also start the push service by calling PPSdkManager.changeMode and then running a
 * PushRegistrationTask, and stop it through TccmManager.stop2. Values are kept through PrefsStore
 * and SettingsCache. A changed app value also sets the change flag on all content and queues an
 * AppValueJob.
 */
package jp.pp.android.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.obfuscated.settings.SettingsCache;
import jp.pp.android.obfuscated.task.AppValueJob;
import jp.pp.android.sdk.PPSdkManager;
import jp.pp.android.push2.ContentPreferences;
import jp.pp.android.push2.JobManager;
import jp.pp.android.push2.TccmManager;

/**
 * Push SDKの外部公開用クラスです。<br />
 */
public final class PPPushManager {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private PPPushManager() {
	}

	/**
	 * プッシュコンテンツリストを作成して返します。
	 * @param context Contextオブジェクトです。
	 * @return プッシュコンテンツリストのArrayListです。
	 */
	public static ArrayList<PPPushedContent> getPushContentList(
			final Context context) {
		// The flag true is passed to loadNotified; a null result leaves the returned list empty,
		// so callers never receive null.
		ArrayList<NotificationInfo> nlist = NotifiedContentsStore
				.loadNotified(context, true);
		ArrayList<PPPushedContent> list = new ArrayList<PPPushedContent>();
		if (nlist != null) {
			for (NotificationInfo ninfo : nlist) {
				// Copies field by field; the stored text becomes message and the stored
				// destination becomes link.
				PPPushedContent content = new PPPushedContent();
				content.id = ninfo.id;
				content.contentId = ninfo.contentId;
				content.title = ninfo.title;
				content.message = ninfo.text;
				content.impCount = ninfo.impCount;
				content.dispCount = ninfo.dispCount;
				content.clickCount = ninfo.clickCount;
				content.notifiedDate = ninfo.notifiedDate;
				content.link = ninfo.destination;
				content.pushSetting = ninfo.pushSetting;
				list.add(content);
			}
		}
		return list;
	}

	/**
	 * GCM sender idを文字列で返します。
	 * @return Push配信のSender idです。
	 */
	public static String getSenderId() {
		return "YOUR_GCM_SENDER_ID";
	}

	/**
	 * ユーザープリセット値を取得します。
	 * @param context Contextオブジェクトです。
	 * @param key プリセットキーです。
	 * @return ユーザープリセット値です。
	 */
	public static String getUserPresetValue(final Context context,
			final String key) {
		return SettingsCache.getSetting(context, key);
	}

	/**
	 * アプリ独自のパラメーターをセットします。<br />
	 * 1アプリ/1パラメーター なので複数のパラメータを扱うことはできません。<br />
	 * <br />
	 * 第2引数のvalueにはnullを指定できず、英数字のみ使用できます。
	 * @param context Contextオブジェクトです。
	 * @param value セットする値です。
	 */
	public static void setAppValue(final Context context, final String value) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		if (value == null) {
			throw new IllegalArgumentException("value is null");
		}
		// The pattern also accepts the empty string, so "" is stored like any other value;
		// "abc123" passes, "abc-1" throws.
		if (!value.matches("^[0-9A-Za-z]*$")) {
			throw new IllegalArgumentException(
					"value can only use alpha and digit");
		}
		// Comparing with the stored value means a repeated call with the same value writes nothing
		// and queues no job.
		String setvalue = PrefsStore.getValue(context, "app_value_key");
		if (!value.equals(setvalue)) {
			PrefsStore.putValue(context, "app_value_key", value);
			// The change flag is set before the job is queued, and the job is passed to JobManager
			// with the arguments 10000L and 0L.
			ContentPreferences.getInstance(context).setAllChangeFlag(true);
			AppValueJob job = new AppValueJob();
			JobManager.getInstance(context).addJob(job, 10000L, 0L);
		}
	}

	/**
	 * ユーザープリセット値をセットします。<br />
	 * <br />
	 * keyとvalueには英数字のみ、10文字以内で指定できます。<br />
	 * keyが空の値の指定は許可していません。
	 * @param context Contextオブジェクトです。
	 * @param key プリセットキーです。
	 * @param value セットする値です。
	 */
	public static void setUserPresetValue(final Context context,
			final String key, final String value) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		if (key == null) {
			throw new IllegalArgumentException("key is null");
		}
		// Character checks run before the length checks and the empty-key check runs last, so ""
		// passes the pattern and length tests and is rejected only at the end; an 11-character key
		// such as "abcdefghijk" fails the length test.
		if (!key.matches("^[0-9A-Za-z]*$")) {
			throw new IllegalArgumentException(
					"key can only use alpha and digit");
		}
		// A null value skips both value checks and is handed to SettingsCache as null.
		if (value != null && !value.matches("^[0-9A-Za-z]*$")) {
			throw new IllegalArgumentException(
					"value can only use alpha and digit");
		}
		if (key.length() > 10) {
			throw new IllegalArgumentException(
					"the length of key is longer than 10.");
		}
		if (value != null && value.length() > 10) {
			throw new IllegalArgumentException(
					"the length of value is longer than 10.");
		}
		if (key.length() == 0) {
			throw new IllegalArgumentException("key is empty");
		}
		SettingsCache.putSetting(context, key, value);
	}

	/**
	 * プッシュコンテンツリストのActivityを開きます。
	 * @param context Contextオブジェクトです。
	 * @param iconid アイコンリソースIDです。
	 */
	public static void showPushContentList(final Context context,
			final int iconid) {
		Intent intent = new Intent(context, PPPushContentListActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed when the caller passes a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("icon_key", iconid);
		context.startActivity(intent);
	}

	/**
	 * プッシュ通知設定のActivityを開きます。
	 * @param context Contextオブジェクトです。
	 * @param authkey ユーザー認証キーを文字列で設定します。
	 */
	public static void showSetting(final Context context, final String authkey) {
		Intent intent = new Intent(context, PPPushAdminPushActivity.class);
		intent.putExtra("auth_key", authkey);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Push SDKの開始処理を行います。<br />
	 * @param appid アプリIDです。
	 * @param authkey ユーザー認証キーを文字列で設定します。
	 * @param context Contextオブジェクトです。
	 */
	public static void start(final Context context, final int appid,
			final String authkey) {
		// A null context or a null or empty authkey makes start return silently, with no mode
		// change and no registration.
		if (context != null && !TextUtils.isEmpty(authkey)) {
			PPSdkManager.changeMode(context);
			new PushRegistrationTask(context, appid, authkey).execute();
		}
	}

	/**
	 * Push SDKの開始処理を行います。
	 * @param context Contextオブジェクトです。
	 * @param appid アプリIDです。
	 * @param authkey ユーザー認証キーを文字列で設定します。
	 * @param isPreview 登録処理に渡すフラグです。
	 */
	public static void start(final Context context, final int appid,
			final String authkey, final boolean isPreview) {
		// Same guard as the three-argument overload; isPreview is only forwarded to the
		// registration task.
		if (context != null && !TextUtils.isEmpty(authkey)) {
			PPSdkManager.changeMode(context);
			new PushRegistrationTask(context, appid, authkey, isPreview)
					.execute();
		}
	}

	/**
	 * プッシュSDKの「OFF」動作を行います。
	 * @param context Contextオブジェクトです。
	 */
	public static void stop(final Context context) {
		TccmManager.stop2(context);
	}
}
