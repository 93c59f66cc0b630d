/*
 * Processes request Messages on the given Looper and answers each one through message.replyTo with
 * a reply Message carrying the same what code. The checks run in order: the context is still
 * alive, the calling package's credential is valid, then its send flag is set, then the request is
 * dispatched on what. Failures are answered here with a result code. Accepted requests are handed,
 * together with the reply and the sender's Messenger, to a task run on TaskManager's cached pool,
 * and no reply is sent from this method for them.
 */
package jp.pp.android.push2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import jp.pp.android.obfuscated.settings.SendRecordStore;
import jp.pp.android.obfuscated.handler.BootTask;
import jp.pp.android.obfuscated.handler.ContentClickTask;
import jp.pp.android.obfuscated.handler.DeleteAppTriggerTask;
import jp.pp.android.obfuscated.handler.GetAppTriggerListTask;
import jp.pp.android.obfuscated.handler.GetPresetTask;
import jp.pp.android.obfuscated.handler.GetUserProfileTask;
import jp.pp.android.obfuscated.handler.SendImpressionTask;
import jp.pp.android.obfuscated.handler.SetAppTriggerTask;
import jp.pp.android.obfuscated.handler.SetPresetTask;
import jp.pp.android.obfuscated.util.CryptoUtil2;
import jp.pp.android.obfuscated.util.MessageReplier;
import jp.pp.android.tccm.logging.Log;

final class RequestHandler extends Handler {

	/**
	 * Held weakly so the handler does not keep the Context alive; once the Context is gone,
	 * handleMessage answers with 99.
	 */
	private final WeakReference<Context> contextRef;

	public RequestHandler(Looper looper, Context context) {
		super(looper);
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	public final void handleMessage(Message message) {
		Bundle param = message.getData();
		// A fresh reply copies the request's what so the caller can match the two. Its data Bundle
		// is filled either with a result code below or by the dispatched task.
		Message reply = Message.obtain(null, message.what);
		Messenger replyMessenger = message.replyTo;

		Context context = contextRef.get();
		if (context == null) {
			reply.getData().putInt("result", 99);
			MessageReplier.reply(replyMessenger, reply);
			return;
		}

		// Lets the Bundle unmarshal parcelable values of the app's own classes, which the default
		// loader may not resolve.
		param.setClassLoader(context.getClassLoader());

		String appAuthKey = param.getString("app_auth_key");
		String appName = param.getString("package_name");
		// Looked up before authentication and passed only to the click and impression tasks.
		String appCategory = SendRecordStore.getInstance(context).getCategory(appName);

		// request type 16 skips authentication
		if (message.what != 16) {

			if (TextUtils.isEmpty(appAuthKey)) {
				Log.d(getClass().getName(), "appAuthKey is invalid Param Error ! ", appName, context);
				reply.getData().putInt("result", 12);
				MessageReplier.reply(replyMessenger, reply);
				return;
			}
			if (TextUtils.isEmpty(appName)) {
				Log.d(getClass().getName(), "appName id SDK_ERROR_INVALID_APP_KEY Error ! ", appName, context);
				reply.getData().putInt("result", 12);
				MessageReplier.reply(replyMessenger, reply);
				return;
			}

			// The key must verify against the package name the caller supplied. An empty key, an
			// empty name and a failed check all get result 12.
			if (CryptoUtil2.verifyEncodedCredential(appAuthKey, appName) == false) {
				Log.d(getClass().getName(), "appAuthKey is Key Authentication Error ! ", appName, context);
				reply.getData().putInt("result", 12);
				MessageReplier.reply(replyMessenger, reply);
				return;
			}
		}

		// 送受信は可能か?
		if (message.what != 16 && message.what != 1) {
			// A null flag is treated the same as false and answered with 11.
			Boolean isPPApp = SendRecordStore.getInstance(context).getSendFlag(appName);
			if (isPPApp == null || !isPPApp.booleanValue()) {
				reply.getData().putInt("result", 11);
				MessageReplier.reply(replyMessenger, reply);
				return;
			}
		}

		String sdkVersion = param.getString("sdk_version");

		// Type 16 passes both checks above but has no case here, so it reaches default and is
		// answered with 7.
		switch (message.what) {

			case 1:
				BootTask bootTask = new BootTask(context, param, reply, appName, replyMessenger);
				TaskManager.instance.runFrontTask(bootTask);
				break;

			case 5:
				ContentClickTask contentClickTask = new ContentClickTask(context, param, reply, appCategory, appName, replyMessenger);
				TaskManager.instance.runFrontTask(contentClickTask);
				break;

			case 21:
				SendImpressionTask impressionTask = new SendImpressionTask(context, param, reply, appCategory, replyMessenger);
				TaskManager.instance.runFrontTask(impressionTask);
				break;

			case 12:
				GetAppTriggerListTask getTargetProfileListTask = new GetAppTriggerListTask(context, reply, appName, replyMessenger);
				TaskManager.instance.runFrontTask(getTargetProfileListTask);
				break;

			case 9:
				DeleteAppTriggerTask deleteTargetProfileTask = new DeleteAppTriggerTask(context, param, reply, appName, replyMessenger);
				TaskManager.instance.runFrontTask(deleteTargetProfileTask);
				break;

			case 10:
				SetAppTriggerTask registTargetProfileTask = new SetAppTriggerTask(context, param, reply, appName, replyMessenger);
				TaskManager.instance.runFrontTask(registTargetProfileTask);
				break;

			// Request 25 passes neither the package name nor the request data to its task.
			case 25:
				GetUserProfileTask getUserProfileTask = new GetUserProfileTask(context, reply, replyMessenger);
				TaskManager.instance.runFrontTask(getUserProfileTask);
				break;

			case 14:
				SetPresetTask setPresetTask = new SetPresetTask(context, param, reply, appName, replyMessenger);
				TaskManager.instance.runFrontTask(setPresetTask);
				break;

			case 15:
				GetPresetTask getPresetTask = new GetPresetTask(context, param, reply, appName, replyMessenger);
				TaskManager.instance.runFrontTask(getPresetTask);
				break;

			// Unknown codes are answered with 7 before the message is handed to the base Handler.
			default:
				reply.getData().putInt("result", 7);
				MessageReplier.reply(replyMessenger, reply);
				super.handleMessage(message);
				break;
		}
	}
}
