/*
 * Keeps one process-wide map from sender id to the BroadcastReceiver class that gets that sender's
 * push traffic, plus the current registration id, both persisted in preferences under "gcm".
 * Incoming message bundles, new registration ids, unregister notices and error notices reach those
 * receivers as ordered broadcasts limited to the app's own package. Any change to the sender set
 * clears the stored id and puts a register or unregister job at the front of the JobManager queue.
 * The state-changing and delivery methods run under one static lock shared with getInstance.
 */
package jp.pp.android.push2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.pp.android.obfuscated.settings.AppMetaFlags;
import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.obfuscated.task.Job;
import jp.pp.android.tccm.logging.Log;

public final class GcmManager {

	/**
	 * Created on the first getInstance call; later calls only swap in the context they are given.
	 */
	private static GcmManager instance;

	private Context context;

	/**
	 * "" after an app version change forces re-registration in registerSenderId, while null means
	 * a job was queued and no id has been set since.
	 */
	private String gcmId;

	/**
	 * Mirrored to preferences by saveSendIdData after every change, and rebuilt from them by
	 * loadSendIdData at construction.
	 */
	private final HashMap<String, Class<? extends BroadcastReceiver>> sendIdClasses;

	/**
	 * Read once at construction; when set, no jobs are started, and register or unregister calls
	 * only answer with an error broadcast.
	 */
	private final boolean gcmUnuseFlag;

	private static Object lock = new Object();

	/**
	 * The stored id survives only if the stored version equals the current versionCode: stored
	 * "12" with current "13", or no readable version at all, clears the id and records the new
	 * version.
	 */
	private GcmManager(Context context) {
		this.sendIdClasses = new HashMap<String, Class<? extends BroadcastReceiver>>();
		this.context = context;
		String gcmId = PrefsStore.getString(context,
				"gcm", "gcm_id");
		String registeredVersion = PrefsStore.getString(context,
				"gcm", "gcm_app_version");
		String currentVersion = getAppVersion(context);
		if (currentVersion == null
				|| !currentVersion.equals(registeredVersion)) {
			PrefsStore.putString(context,
					"gcm", "gcm_id", null);
			PrefsStore.putString(context, "gcm",
					"gcm_app_version", currentVersion);
			gcmId = "";
		}
		this.gcmId = gcmId;
		loadSendIdData();
		gcmUnuseFlag = AppMetaFlags.isDisuseGcm(context);
		if(!gcmUnuseFlag){
			Job.initialize(context);
			Job.start(context);
		}
	}

	public static GcmManager getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new GcmManager(context);
			} else {
				instance.context = context;
			}
			return instance;
		}
	}

	/**
	 * Expects "senderId=className" pairs joined by commas; a pair without exactly one "=" or whose
	 * class cannot be loaded is dropped silently.
	 */
	private void loadSendIdData() {
		String data = PrefsStore.getString(this.context,
				"gcm",
				"send_id_data");
		ClassLoader classLoader = this.context.getClassLoader();
		if (data != null) {
			String[] sendIdDatas = data.split(",");
			for (String sendIdItem : sendIdDatas) {
				String[] sendIdData = sendIdItem.split("=");
				if (sendIdData != null && sendIdData.length == 2) {
					try {
						Class<? extends BroadcastReceiver> clazz =
								(Class<? extends BroadcastReceiver>) classLoader
										.loadClass(sendIdData[1]);
						this.sendIdClasses.put(sendIdData[0], clazz);
					} catch (ClassNotFoundException e) {
						// ignore
					}
				}
			}
		}
	}

	/**
	 * Returns versionCode as a decimal string, or null when the package lookup fails.
	 */
	private static String getAppVersion(Context context) {
		String version = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			version = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// バージョンが取得できない場合はnullを返す
		}
		return version;
	}

	/**
	 * Pair order follows the HashSet and is unspecified; an empty map is written as an empty
	 * string, which loads back as no entries.
	 */
	private void saveSendIdData() {
		Set<String> sendIdData = new HashSet<String>();
		for (Map.Entry<String, Class<? extends BroadcastReceiver>> entry
				: this.sendIdClasses.entrySet()) {
			sendIdData.add(String.format("%s=%s",
					entry.getKey(), entry.getValue().getName()));
		}
		PrefsStore.putString(this.context,
				"gcm",
				"send_id_data",
				TextUtils.join(",", sendIdData));
	}

	/**
	 * Returns the map's live key view, so it changes with later register and unregister calls.
	 */
	public final Set<String> getSendIds() {
		synchronized (lock) {
			return this.sendIdClasses.keySet();
		}
	}

	public final void setGcmId(String gcmId) {
		synchronized (lock) {
			this.gcmId = gcmId;
			PrefsStore.putString(this.context,
					"gcm", "gcm_id", gcmId);
			sendGcmId(gcmId, null);
		}
	}

	/**
	 * Routed by the bundle's "from" value; a bundle from a missing or unregistered sender is
	 * dropped.
	 */
	public final void sendGcmData(Bundle gcmData) {
		synchronized (lock) {
			final String sendId = gcmData.getString("from");
			Log.d("GCMManager#sendGcmData"
					+ " sendId:" + sendId
					+ " sendIdClass:" + this.sendIdClasses
					+ " gcmData:" + gcmData);
			if (sendId != null && this.sendIdClasses.containsKey(sendId)) {
				Class<? extends BroadcastReceiver> clazz =
						this.sendIdClasses.get(sendId);
				final Intent gcmIntent = new Intent(this.context, clazz);
				gcmIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
				gcmIntent.putExtras(gcmData);
				gcmIntent.setPackage(this.context.getPackageName());
				this.context.sendOrderedBroadcast(gcmIntent, null);
			}
		}
	}

	/**
	 * A null sendId broadcasts the id to every receiver; otherwise only that sender's receiver
	 * gets it, and the caller here passes a sendId only when that sender is registered.
	 */
	private void sendGcmId(final String gcmId, String sendId) {
		if (sendId == null) {
			for (Map.Entry<String, Class<? extends BroadcastReceiver>> entry : this.sendIdClasses
					.entrySet()) {
				Log.d("GCMManager#sendGcmId"
						+ " gcmId:" + gcmId
						+ " sendId:" + sendId
						+ " key:" + entry.getKey());
				sendRegistrationBroadcast(this.context, gcmId, entry.getValue());
			}
		} else {
			Class<? extends BroadcastReceiver> clazz = this.sendIdClasses.get(sendId);
			sendRegistrationBroadcast(this.context, gcmId, clazz);
		}
	}

	private static void sendRegistrationBroadcast(
			Context context,
			final String gcmId,
			Class<? extends BroadcastReceiver> clazz) {

		final Intent gcmIntent = new Intent(context, clazz);
		gcmIntent.setAction("com.google.android.c2dm.intent.REGISTRATION");
		gcmIntent.putExtra("registration_id", gcmId);
		gcmIntent.setPackage(context.getPackageName());
		context.sendOrderedBroadcast(gcmIntent, null);
	}

	public final void unregisterSenderId(String sendId) {
		if (sendId == null) {
			throw new IllegalArgumentException(" sendId is null ");
		}
		synchronized (lock) {
			if (this.gcmUnuseFlag) {
				Log.d("GCMManager#unregisterSenderId"
						+ " gcmUnuseFlag:" + this.gcmUnuseFlag);
				Class<? extends BroadcastReceiver> clazz = this.sendIdClasses.get(sendId);
				if (clazz != null) {
					sendErrorBroadcast(this.context, "GCM UNUSE FLAG IS SET", clazz);
				}
				return;
			}

			if (!this.sendIdClasses.containsKey(sendId)) {
				return;
			}

			// The class is read before removal so the removed receiver can still be notified
			// below.
			Class<? extends BroadcastReceiver> clazz = this.sendIdClasses.get(sendId);
			this.sendIdClasses.remove(sendId);
			saveSendIdData();
			this.gcmId = null;
			PrefsStore.putString(this.context,
					"gcm", "gcm_id", null);
			Job job;
			JobManager jobManager;
			// With senders left, for example s2 after removing s1, a register job is queued; with
			// none left, an unregister job is queued.
			if (!this.sendIdClasses.isEmpty()) {
				job = new Job();
				job.setType("register_gcm");
				jobManager = JobManager.getInstance(this.context);
			} else {
				job = new Job();
				job.setType("unregister_gcm");
				jobManager = JobManager.getInstance(this.context);
			}
			jobManager.addFirstJob(job);

			Context context = this.context;
			final Intent gcmIntent = new Intent(context, clazz);
			gcmIntent.setAction("com.google.android.c2dm.intent.REGISTRATION");
			gcmIntent.putExtra("unregistered", context.getPackageName());
			gcmIntent.setPackage(context.getPackageName());
			context.sendOrderedBroadcast(gcmIntent, null);
		}
	}

	private static void sendErrorBroadcast(
			Context context,
			String errorId,
			Class<? extends BroadcastReceiver> clazz) {

		final Intent gcmIntent = new Intent(context, clazz);
		gcmIntent.setAction("com.google.android.c2dm.intent.REGISTRATION");
		gcmIntent.putExtra("error", errorId);
		gcmIntent.setPackage(context.getPackageName());
		context.sendOrderedBroadcast(gcmIntent, null);
	}

	/**
	 * The same sender with the same class and an id other than "" only re-sends the existing id to
	 * that receiver, and does nothing while the id is null. A new sender, a changed class (s1
	 * moving from ReceiverA to ReceiverB) or a "" id replaces the entry, clears the id and queues
	 * a register job first.
	 */
	public final void registerSenderId(String sendId,
			Class<? extends BroadcastReceiver> clazz) {
		Log.d("GCMManager#registerSenderId"
				+ " sendId:" + sendId + " receiverClass:" + clazz
				+ " sendIdClass:" + this.sendIdClasses);
		if (sendId == null || clazz == null) {
			throw new IllegalArgumentException(
					" sendId is null or receiverClass is null");
		}
		synchronized (lock) {
			if (this.gcmUnuseFlag) {
				// 送信先に対してエラーメッセージを返送
				Log.d("GCMManager#registerSenderId"
						+ " sendGcmErrorIntent:GCM UNUSE FLAG IS SET");
				sendErrorBroadcast(this.context, "GCM UNUSE FLAG IS SET", clazz);
				return;
			}
			if (this.sendIdClasses.containsKey(sendId)
					&& clazz.equals(this.sendIdClasses.get(sendId))
					&& !"".equals(this.gcmId)) {
				final String gcmId = this.gcmId;
				if (gcmId != null) {
					// 既に登録済み
					sendGcmId(gcmId, sendId);
				}
			} else {
				// 送信先を登録してジョブを作成
				this.sendIdClasses.put(sendId, clazz);
				saveSendIdData();
				this.gcmId = null;
				PrefsStore.putString(this.context,
						"gcm", "gcm_id", null);
				Job job = new Job();
				job.setType("register_gcm");
				JobManager jobManager = JobManager.getInstance(this.context);
				jobManager.addFirstJob(job);
			}
		}
	}
}
