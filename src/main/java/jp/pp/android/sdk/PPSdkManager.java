/*
 * Exposes the SDK's static entry points. Service calls pack the auth key, package name,
 * DEFAULT_VERSION and per-call fields into a Bundle, give it with an action code to a new
 * TccmServiceConnection and bind TCCMService; the reply callback unbinds and hands the integer
 * result to the optional listener, and a failed bind reports MN5. The conversion methods save a
 * token in the pp_ad_manager.cfg preferences and open an encrypted callback URL;
 * checkOpenSchemeUrl then accepts a deep link whose t parameter is the MD5 of that token. register
 * first runs changeMode, which clears app data when sandbox mode flips.
 */
package jp.pp.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import jp.pp.android.obfuscated.cleanup.AppDataCleaner;
import jp.pp.android.obfuscated.profile.ProfileNode;
import jp.pp.android.obfuscated.settings.AppMetaFlags;
import jp.pp.android.obfuscated.settings.ConversionStatus;
import jp.pp.android.obfuscated.settings.DeviceIdentity;
import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.obfuscated.util.CryptoUtil2;
import jp.pp.android.obfuscated.util.Md5Util;
import jp.pp.android.sdk.entity.LocationHistory;
import jp.pp.android.sdk.entity.Preset;
import jp.pp.android.sdk.entity.Trigger;
import jp.pp.android.sdk.entity.UserProfile;
import jp.pp.android.sdk.listener.DeleteTriggerCallback;
import jp.pp.android.sdk.listener.ObtainPresetCallback;
import jp.pp.android.sdk.listener.ObtainTriggerListCallback;
import jp.pp.android.sdk.listener.ObtainUserProfileCallback;
import jp.pp.android.sdk.listener.RegisterCallback;
import jp.pp.android.sdk.listener.SetAppTriggerCallback;
import jp.pp.android.sdk.listener.SetPresetCallback;
import jp.pp.android.push2.GcmManager;
import jp.pp.android.push2.JsonUtils;
import jp.pp.android.push2.TCCMService;
import jp.pp.android.push2.TccmManager;
import jp.pp.android.tccm.logging.Log;

public final class PPSdkManager {
	private static final String TAG = "ProfilePassportSdkManager";
	/**
	 * 接続エラー
	 */
	private static final int MN5 = 5;

	private static final int MN3 = 3;
	private static final int MN4 = 4;

	private PPSdkManager() {
	}

	/**
	 * 共通処理部
	 *
	 * @param context {@link Context}
	 */
	private static boolean bindTCCMService(final Context context,
                                           final TccmServiceConnection connection) {
		// BIND_AUTO_CREATE creates the service if needed, and setPackage limits the explicit
		// intent to this app's own package. A false return means onServiceConnected will never
		// run, so each caller must report failure itself.
		Intent intent = new Intent(context, TCCMService.class);
		//  明示的なサービスのインテントを作る
		Intent eintent = intent.setPackage(context.getPackageName());
		// サービスと接続を確立
		return context.bindService(eintent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Records whether the app is in sandbox mode and wipes app data through AppDataCleaner when
	 * the mode differs from the last recorded one.
	 */
	public static void changeMode(Context context) {
		// SandBox mode type is String.
		String sandBox = AppMetaFlags.isSandbox(context) ?
                SANDBOX_ON : SANDBOX_OFF;
		String sandBoxPre = PrefsStore.getString(context,
				SANDBOX);// sandBoxPre は事前の値
		Log.d("pp_sandbox:" + "sandBoxPre:" + sandBoxPre);
		// On the first run nothing is stored yet, so no data is cleared and only the current mode
		// is saved.
		if (sandBoxPre != null) {
			// Compares only whether each value is the on flag; for example stored "0" and current
			// "1" differ and trigger clearAppData, while two equal values do not.
			if (sandBox.equals(SANDBOX_ON) != sandBoxPre
					.equals(SANDBOX_ON)) {
				Log.d("pp_sandbox:" + "mode change.");
				new AppDataCleaner().clearAppData(context);
			} else {
				Log.d("pp_sandbox:" + "mode do not change.");
			}
		}
		// Saved on every call so the next call compares against the mode seen this time.
		PrefsStore.putString(context, SANDBOX, sandBox);
	}

	private static boolean checkEmptyStr(String str) {
		if (str == null || str.length() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the conversion is already marked sent or if the deep link in intent carries
	 * the expected token, in which case the sent flag is written; a missing intent, URI, stored
	 * token or matching t parameter returns false.
	 */
	public static boolean checkOpenSchemeUrl(Context context, Intent intent) {
		if (intent == null || intent.getData() == null) {
			return false;
		}

		// An earlier success short-circuits before any token check, so later links keep returning
		// true.
		ConversionStatus status = new ConversionStatus();
		if (status.isConversionSent(context)) {
			return true;
		}

		// Token saved by getConversionUrlWithCallback; if none was ever saved the default empty
		// string makes the check fail.
		String mTokenForCallback = context.getSharedPreferences("pp_ad_manager.cfg",
				Context.MODE_PRIVATE).getString(
				"pp_latest_token_for_conversion", "");

		if (checkEmptyStr(mTokenForCallback)) {
			return false;
		}

		String tokenParam = null;
		boolean validParam = false;

		if (intent != null && intent.getData() != null) {
			// The link must carry the MD5 hex of the stored token: if getConversionUrlWithCallback
			// saved "12345678" followed by the UUID, t must equal md5Hex of that whole string.
			tokenParam = intent.getData().getQueryParameter("t");
			if (tokenParam != null && mTokenForCallback != null
					&& Md5Util.md5Hex(mTokenForCallback).equals(tokenParam)) {
				validParam = true;
			}
		}

		if (!validParam) {
			return false;
		}

		SharedPreferences.Editor editor = context.getSharedPreferences(
				"pp_ad_manager.cfg", Context.MODE_PRIVATE).edit();
		editor.putBoolean("pp_is_sent_conversion_correct", true);
		editor.commit();

		return true;
	}

	/**
	 * セットトリガー削除
	 *
	 * @param context {@link Context}
	 * @param auth    AuthKey
	 * @param trid    TriggerId
	 * @param listener DeleteTriggerCallback (Nullable)
	 */
	public static void deleteAppTrigger(final Context context, final String auth,
                                        final String trid, final DeleteTriggerCallback listener) {

		final Bundle data = new Bundle(4);
		data.putString("app_auth_key", auth);
		data.putString("package_name", context.getPackageName());
		data.putString("trigger_id", trid);
        data.putString("sdk_version", DEFAULT_VERSION);

		// The connection sends this Bundle with what set to 9 once bound, and ReplyHandler accepts
		// a final reply only if its what is also 9.
		final TccmServiceConnection connection = new TccmServiceConnection(context,
				9, data);

		// Runs on the connection's handler at most once; unbinding comes first so the connection
		// is released even if the listener throws, and an unbind failure is only logged.
		connection.setReplyListener(new TccmServiceConnection.ResultCallback() {
			@Override
			public void onResult(Bundle data) {
				try {
					context.unbindService(connection);
				} catch (Exception e) {
					Log.e(TAG + ": can not unbind service.");
				}

				final int result = data.getInt("result");
				if (listener != null) {
					listener.onDeleteTriggerComplete(result);
				}
			}
		});

		if (!bindTCCMService(context, connection)) {
			if (null != listener)
				listener.onDeleteTriggerComplete(MN5);
		}
	}

	/**
	 * Reads through PrefsStore using the file and key names that setCollectLocationFlag writes to.
	 */
	public static boolean getCollectLocationFlag(
			final Context context, final String locationKey) {
		return PrefsStore.getBoolean(context, "location_history",
				"location_history_flag_key");
	}

	public static List<LocationHistory> getCollectionLocationHistory(final Context context) {
		return LocationHistory.getLocationHistory(context);
	}

	/**
	 * Builds the conversion callback URL and, as a side effect, replaces the saved conversion
	 * token; returns null for a null context, an invalid linkUrl, an empty UUID or package name,
	 * or failed encryption.
	 */
	public static String getConversionUrlWithCallback(Context context,
                                                      String linkUrl) {
		if (context != null && Md5Util.isUrl(linkUrl)) {
			// The app's conversion-sandbox flag picks the development endpoint instead of the
			// production one.
			String conversionUrl = AppMetaFlags.isConversionSandbox(context)?
                    "https://conversion-dev.sdk.example/ppad/app2rdc":
                    "https://conversion.sdk.example/ppad/app2rdc";

			StringBuilder urlParams = new StringBuilder("");

			// Returning here happens before the token is saved, so the previous token stays valid.
			String uuid = getUUID(context);
			if (checkEmptyStr(uuid)) {
				return null;
			}
			urlParams.append("uuid=").append(uuid);

			String packageName = context.getPackageName();
			if (checkEmptyStr(packageName)) {
				return null;
			}
			urlParams.append("&app=").append(packageName);

			// linkUrl goes in unescaped because the whole parameter string is encrypted and
			// Base64-encoded below before it reaches the query.
			urlParams.append("&scheme=").append(linkUrl);

			// nextInt(90000000) gives 0 to 89999999; adding 10000000 gives an eight-digit number
			// from 10000000 to 99999999.
			String randomNumber = new SecureRandom().nextInt(90000000) + 10000000 + "";
			// Saved token is that number followed by the UUID, e.g. 12345678 plus the UUID; only
			// the number itself goes into the URL, and checkOpenSchemeUrl expects the MD5 of the
			// saved concatenation.
			String md5Result = randomNumber.concat(uuid);

			urlParams.append("&token=").append(randomNumber);

			new ConversionStatus();
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"pp_ad_manager.cfg", Context.MODE_PRIVATE).edit();
			// Saved before encryption, so if getEncrypt fails below the method returns null but
			// the token has already been replaced.
			editor.putString("pp_latest_token_for_conversion", md5Result);
			editor.commit();

			String encryptedParam = getEncrypt(urlParams.toString());
			if (checkEmptyStr(encryptedParam)) {
				return null;
			}

			// appendQueryParameter percent-encodes the Base64 text, including the line breaks
			// Base64.DEFAULT inserts.
			Uri.Builder builder = Uri.parse(conversionUrl).buildUpon();
			builder.appendQueryParameter("content", encryptedParam);
			builder.appendQueryParameter("v", "200");

			return builder.build().toString();
		}
		return null;
	}

	/**
	 * Encrypts the UTF-8 bytes with CryptoUtil2.encryptAes and Base64-encodes them; returns null
	 * if the encoding is unsupported or encryption yields null.
	 */
	private static String getEncrypt(String str) {
		byte[] encrypt = null;
		try {
			encrypt = CryptoUtil2.encryptAes(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.w("PPSdkManager#getEncrypt UnsupportedEncodingException");
		}
		if (encrypt == null) {
			return null;
		}
		return Base64.encodeToString(encrypt, Base64.DEFAULT);
	}


	/**
	 * Loads the plugin class by name at run time and invokes its static getMonthProfile; if the
	 * class is not on the classpath or the call throws, the empty map created first is returned.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, HashMap<String, Integer>> getMonthProfile(Context context) {
		HashMap<String, HashMap<String, Integer>> result = new HashMap<>();
		try {
			Class<?> clazz = context.getClassLoader().loadClass(
					"jp.pp.android.plugins.profile.SearchKeywordCountUtil");

            Method method;
            method = clazz.getDeclaredMethod("getMonthProfile", Context.class);
            method.setAccessible(true);
            result = (HashMap<String, HashMap<String, Integer>>) (method
                    .invoke(null, context));
		} catch (Exception e) {
			Log.d("getMonthProfile", e);
		}
		return result;
	}

	/**
	 * UUID取得処理.
	 *
	 * @param context {@link Context}
	 * @return UUID
	 */
	public static String getUUID(final Context context) {
		return DeviceIdentity.getInstance(context).getUuid();
	}

	public static boolean isStarted(final Context context) {
		return TccmManager.getInstance(context).isStarted();
	}

	/**
	 * セットトリガー取得
	 * @param context {@link Context}
	 */
	public static void obtainAppTriggerList(final Context context, final String auth,
                                            final ObtainTriggerListCallback listener) {

		// Action code 12 request; it carries no trigger id, only the auth key, package name and
		// version.
		final Bundle data = new Bundle(3);
		data.putString("app_auth_key", auth);
		data.putString("package_name", context.getPackageName());
        data.putString("sdk_version", DEFAULT_VERSION);

		final TccmServiceConnection connection = new TccmServiceConnection(context,
				12, data);

		connection.setReplyListener(new TccmServiceConnection.ResultCallback() {
			@Override
			public void onResult(Bundle data) {
				try {
					context.unbindService(connection);
				} catch (Exception e) {
					Log.e(TAG + ": can not unbind service.");
				}

				// Any chunked value is joined by ReplyHandler before this callback runs, so this
				// JSON string is complete.
				final String json = data.getString("trigger_list");

				// Parse!
				final List<Trigger> triggerList = JsonUtils.fromJsonStringList(json, Trigger.class);
				final int result = data.getInt("result");

				if (listener != null) {
					listener.onObtainTriggerListComplete(triggerList, result);
				}
			}
		});

		if (!bindTCCMService(context, connection)) {
			if (null != listener)
				listener.onObtainTriggerListComplete(null, MN5);
		}
	}

	public static void obtainPreset(final Context context, final String auth, final String[] ids,
                                    final ObtainPresetCallback listener) {

		final Bundle data = new Bundle(4);
		data.putString("app_auth_key", auth);
		data.putString("package_name", context.getPackageName());
		data.putStringArray("preset_id_ary", ids);
        data.putString("sdk_version", DEFAULT_VERSION);

		final TccmServiceConnection connection = new TccmServiceConnection(context,
				15, data);

		connection.setReplyListener(new TccmServiceConnection.ResultCallback() {
			@Override
			public void onResult(Bundle data) {

				try {
					context.unbindService(connection);
				} catch (Exception e) {
					Log.e(TAG + ": can not unbind service.");
				}

				final String json = data.getString("preset_list");
				// Parse!
				final List<Preset> presetList = JsonUtils.fromJsonStringList(json, Preset.class);
				final int result = data.getInt("result");

				if (listener != null) {
					listener.onObtainPresetComplete(presetList, result);
				}
			}
		});

		if (!bindTCCMService(context, connection)) {
			if (null != listener)
				listener.onObtainPresetComplete(null, MN5);
		}
	}

	/**
	 * UserProfile取得
	 * @param context {@link Context}
	 */
	public static void obtainUserProfile(final Context context, final String auth,
                                         final ObtainUserProfileCallback listener) {

		final Bundle data = new Bundle(4);
		data.putString("app_auth_key", auth);
		data.putString("package_name", context.getPackageName());
        data.putString("sdk_version", DEFAULT_VERSION);

		final TccmServiceConnection connection = new TccmServiceConnection(context,
				25, data);

		connection.setReplyListener(new TccmServiceConnection.ResultCallback() {
			@Override
			public void onResult(Bundle data) {
				try {
					context.unbindService(connection);
				} catch (Exception e) {
					Log.e(TAG + ": can not unbind service.");
				}

				// user_profile_data is read as a serialized map; when fromMap gives null the
				// listener receives a null UserProfile with the service's result.
				final ProfileNode node = ProfileNode.fromMap((HashMap) data.getSerializable("user_profile_data"));
				final int result = data.getInt("result");
				UserProfile userProfile = null;
				if (null != node) {
					userProfile = new UserProfile(node);
				}

				if (listener != null) {
					listener.onObtainUserProfile(userProfile, result);
				}
			}
		});

		if (!bindTCCMService(context, connection)) {
			if (null != listener)
				listener.onObtainUserProfile(null, MN5);
		}
	}

	/**
	 * Registers the app with the service under action code 1; pushFlag is forwarded as push_flag.
	 */
	public static void register(final Context context,
                                final String auth,
                                final boolean pushFlag,
                                final RegisterCallback callback) {
		// Runs before the request is built, so any sandbox switch clears app data before
		// registration starts.
		changeMode(context);

		final Bundle data = new Bundle(5);
		data.putString("app_auth_key", auth);
		data.putString("package_name", context.getPackageName());
		data.putBoolean("push_flag", pushFlag);
        data.putString("sdk_version", DEFAULT_VERSION);
        // ReplyHandler can trigger a re-registration through
        // TccmServiceConnection.sendRegisterRequest, which rebuilds these same fields but always
        // sends push_flag true, so field changes here must be mirrored there.
        data.putString("pc_id", "pink");

		final TccmServiceConnection connection = new TccmServiceConnection(context,
				1, data);

		connection.setReplyListener(new TccmServiceConnection.ResultCallback() {
			@Override
			public void onResult(Bundle data) {
				try {
					context.unbindService(connection);
				} catch (Exception e) {
					Log.e(TAG + ": can not unbind service.");
				}

				final int result = data.getInt("result");
				if (callback != null) {
					callback.onRegisterComplete(result);
				}
			}
		});

		if (!bindTCCMService(context, connection)) {
			if (null != callback)
				callback.onRegisterComplete(MN5);
		}
	}

	/**
	 * PUSH通知として使うGCMのSenderIdを登録します。
	 *
	 * @param context             {@link Context}
	 * @param senderId            GCMのSenderID
	 * @param receiverClazz GCMの受信処理を行う任意のレシーバークラス
	 */
	public static void registerGcmSenderId(final Context context,
                                           final String senderId,
                                           final Class<? extends BroadcastReceiver> receiverClazz) {
		GcmManager.getInstance(context.getApplicationContext()).registerSenderId(senderId, receiverClazz);
	}

	/**
	 * Sends without checking the sent flag or the attempt count; returns false on a null context,
	 * an invalid linkUrl or a null URL, otherwise starts an ACTION_VIEW activity and returns true.
	 */
	public static boolean sendConversionOnceWithCallback(Context context,
                                                         String linkUrl) {

		if (context == null || !Md5Util.isUrl(linkUrl)) {
			return false;
		}

		String callbackUrl = getConversionUrlWithCallback(context, linkUrl);
		if (checkEmptyStr(callbackUrl)) {
			return false;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(callbackUrl));
		// FLAG_ACTIVITY_NEW_TASK is needed because context may be a non-Activity context such as
		// an Application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		return true;
	}

	/**
	 * Sends at most AppMetaFlags.getMaxConversionTries times, counting attempts in
	 * pp_count_send_conversion, and stops once the conversion is marked sent.
	 */
	public static boolean sendConversionWithCallback(Context context,
                                                     String linkUrl) {
		if (context == null || !Md5Util.isUrl(linkUrl)) {
			return false;
		}

		ConversionStatus status = new ConversionStatus();
		if (status.isConversionSent(context)) {
			return true;
		}

		SharedPreferences prefs = context.getSharedPreferences(
				"pp_ad_manager.cfg", Context.MODE_PRIVATE);
		int sendCount = prefs.getInt("pp_count_send_conversion", 0);

		int maxSendCount = AppMetaFlags.getMaxConversionTries(context);

		// With a limit of 3 and a stored count of 2 the URL is opened and 3 is saved; on the next
		// call 3 is not below 3, nothing is sent, and true is still returned.
		if (sendCount < maxSendCount) {
			if (!sendConversionOnceWithCallback(context, linkUrl)) {
				return false;
			} else {
				SharedPreferences.Editor editor = context.getSharedPreferences(
						"pp_ad_manager.cfg", Context.MODE_PRIVATE).edit();
				editor.putInt("pp_count_send_conversion", sendCount + 1);
				editor.commit();
			}
		}

		return true;
	}

	/**
	 * セットトリガ登録
	 * @param context {@link Context}
	 * @param auth    AuthKey
	 * @param trigger {@link jp.pp.android.sdk.entity.Trigger}
	 * @param listener {@link SetAppTriggerCallback} (Nullable)
	 */
	public static String setAppTrigger(final Context context, final String auth,
                                       final Trigger trigger, final SetAppTriggerCallback listener) {
		// A null context or trigger throws, while an empty auth key only reports 12 to the
		// listener and returns null without binding.
		if (context == null || trigger == null) {
			throw new IllegalArgumentException("context or apptrigger is null");
		}

		if (TextUtils.isEmpty(auth)) {
			if (null != listener) {
				listener.onSetAppTriggerComplete(12);
			}
			return null;
		}

		// 重複しない値でtriggerIDを補填する
		if (trigger.getTriggerId() == null) {
			// Fills a random UUID into the caller's Trigger object, so the same object keeps that
			// id after this call and it is part of the JSON sent below.
			trigger.setTriggerId(UUID.randomUUID().toString());
		}

		final Bundle data = new Bundle(4);
		data.putString("app_auth_key", auth);
		data.putString("package_name", context.getPackageName());
		data.putString("trigger", JsonUtils.toJsonString(trigger));
        data.putString("sdk_version", DEFAULT_VERSION);

		final TccmServiceConnection connection = new TccmServiceConnection(context,
				10, data);

		connection.setReplyListener(new TccmServiceConnection.ResultCallback() {
			@Override
			public void onResult(Bundle data) {
				try {
					context.unbindService(connection);
				} catch (Exception e) {
					Log.e(TAG + ": can not unbind service.");
				}

				final int result = data.getInt("result");
				if (listener != null) {
					listener.onSetAppTriggerComplete(result);
				}
			}
		});

		if (!bindTCCMService(context, connection)) {
			if (null != listener)
				listener.onSetAppTriggerComplete(MN5);
		}

		// Returned right after binding starts, before the service has answered; the listener
		// reports whether the set succeeded.
		return trigger.getTriggerId();
	}

	/**
	 * A null context returns without writing; otherwise the flag is committed synchronously under
	 * the fixed file and key that getCollectLocationFlag reads.
	 */
	public static void setCollectLocationFlag(final Context context, final String locationKey,
                                              final boolean flg) {
		if (context == null ||
				TextUtils.isEmpty("location_history") ||
				TextUtils.isEmpty("location_history_flag_key")) {
			return;
		}
		final SharedPreferences.Editor editor = context.getSharedPreferences("location_history",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("location_history_flag_key", flg);
		editor.commit();
	}

	public static void setPPLoggerDisuseFlag(final Context context, final Boolean isDisuse) {
		TccmManager.getInstance(context.getApplicationContext()).setLoggerDisabled(isDisuse);
	}

	/**
	 * SetPreset servicesに登録
	 * @param context {@link Context}
	 */
	public static void setPreset(final Context context, final String auth, final Preset preset,
                                 final SetPresetCallback listener) {

		// preset is dereferenced here for logging, so a null preset throws before any request is
		// made.
		Log.d(TAG + ": PPSdkManager#setPreset:" + preset.getPresetId() + " value:" + preset.getPresetValue());

		final Bundle data = new Bundle(4);
		data.putString("app_auth_key", auth);
		data.putString("package_name", context.getPackageName());
		data.putString("preset", JsonUtils.toJsonString(preset));
        data.putString("sdk_version", DEFAULT_VERSION);

		final TccmServiceConnection connection = new TccmServiceConnection(context,
				14, data);

		connection.setReplyListener(new TccmServiceConnection.ResultCallback() {
			@Override
			public void onResult(Bundle data) {
				try {
					context.unbindService(connection);
				} catch (Exception e) {
					Log.e(TAG + ": can not unbind service.");
				}

				final int result = data.getInt("result");
				if (listener != null) {
					listener.onSetPresetComplete(result);
				}
			}
		});

		if (!bindTCCMService(context, connection)) {
			if (null != listener)
				listener.onSetPresetComplete(MN5);
		}
	}

	/**
	 * サービスを停止する
	 * @param context {@link Context}
	 */
	public static void stopService(final Context context) {
		TccmManager.getInstance(context).halt();
	}

	/**
	 * PUSH通知として使うGCMのSenderIdを削除します。
	 *
	 * @param context  {@link Context}
	 * @param senderId GCMのSenderID
	 */
	public static void unregisterGcmSenderId(Context context, String senderId) {
		GcmManager.getInstance(context.getApplicationContext()).unregisterSenderId(senderId);
	}

    /**
     * SANDBOX_ON and SANDBOX_OFF are the values changeMode stores under the SANDBOX key; only
     * equality with SANDBOX_ON matters when comparing.
     */
    protected static final String SANDBOX_ON = "1";
    protected static final String SANDBOX_OFF = "0";
    /**
     * Sent as sdk_version in every request built above, and equal to the literal
     * sendRegisterRequest uses.
     */
    protected static final String DEFAULT_VERSION = "1.00.000";
    protected static final String DEFAULT_PC_ID = "pink";
    protected static final String SANDBOX = "pp_sandbox";

}
