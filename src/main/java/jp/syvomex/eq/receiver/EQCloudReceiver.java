/*
 * Handles C2DM-style intents, then always passes each intent on to CloudReceiver. A registration
 * reply with a token sends it to the server; an error reply calls Cloud.send again while a stored
 * error count is below 10. A received message is URL-decoded, parsed as JSON, and a "gcm" object
 * of type 1 with "notif" becomes a notification. Notification ids come from a counter kept in
 * preferences.
 */
package jp.syvomex.eq.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jp.syvomex.androidsdk.Cloud;
import jp.syvomex.androidsdk.CloudReceiver;
import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.CMActivity;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.SendSocket;

import org.json.JSONObject;

public class EQCloudReceiver extends CloudReceiver {

	private static final String TAG= "EQCloudReceiver";
	private MyPreferenceManager pref = new MyPreferenceManager();

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		Log.d(TAG,"[EQCloudReceiver]onReceive:"+action);
		if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
			String regId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (error != null) {
				// The error count persists in preferences and rises after every error, retried or
				// not, so retries stop once it reaches 10.
				int errTime = (Integer)pref.get("eqCloudErr", ctx, 3);
				Log.e(TAG,"errTime:"+errTime+" err:"+error);
				if (errTime < 10) {
					Cloud eqCloud = new Cloud();
					eqCloud.send(ctx);
				}
				pref.set("eqCloudErr", ++errTime, ctx, 3);
			}else if (regId != null) {
				Log.i(TAG, "registrationId:" + regId);
				try {
					SendSocket sendSocket = new SendSocket(ctx);
					sendSocket.sendSocket("https://www.pointsite.example/cloud/sendToken?token="+regId);
				}catch(Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		} else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
			String data = intent.getStringExtra("message");
			try {
				// UTF-8 is always supported, so the catch is never reached in practice.
				if (data != null) data = URLDecoder.decode(data, "UTF-8");
			}catch(UnsupportedEncodingException e) {}
			if (data != null) Log.v(TAG, "Message: " + data);
			analyzeCloudData(data, ctx);
		}
		// Runs last for every action, after this class's own handling.
		super.onReceive(ctx, intent);
	}

	private void analyzeCloudData(String data, Context ctx) {
		if (data == null || ctx == null) return;
		try {
			JSONObject body = new JSONObject(data);
			// Expected shape:
			// {"gcm":{"type":1,"notif":{"tick","ttl","txt"},"live":{"k","hn","hp"}}}. A missing
			// notif key throws JSONException, which the catch below logs, and no notification is
			// shown.
			if(!body.has("gcm")) return;
			JSONObject msg = body.getJSONObject("gcm");
			int type = msg.getInt("type");
			if (type == 1 && msg.has("notif")) {
				JSONObject notification = msg.getJSONObject("notif");
				NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
				builder.setAutoCancel(true);
				builder.setTicker(notification.getString("tick"));

				builder.setContentTitle(notification.getString("ttl"));
				builder.setContentText(notification.getString("txt"));
				builder.setDefaults(Notification.DEFAULT_VIBRATE);
				builder.setSmallIcon(R.drawable.notification_icon);
				builder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icon));

				// A fresh id for each message keeps notifications from replacing one another. It
				// is also the PendingIntent request code, so each notification keeps its own
				// extras.
				int msgId = (Integer)pref.get("eqCloudMsgId", ctx, 3) + 1;
				pref.set("eqCloudMsgId", msgId, ctx, 3);

				// Without "live", the notification has no tap action and only clears itself via
				// auto-cancel.
				if (msg.has("live")) {
					JSONObject live = msg.getJSONObject("live");
					Intent i = new Intent(ctx, CMActivity.class);
					i.putExtra("page", 100);
					// Required because the activity is started from a receiver, not from an
					// activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("k", live.getLong("k"));
					i.putExtra("hn", live.getString("hn"));
					i.putExtra("hp", live.getString("hp"));
					PendingIntent pi = PendingIntent.getActivity(ctx, msgId, i, PendingIntent.FLAG_IMMUTABLE);
					builder.setContentIntent(pi);
				}
				NotificationManagerCompat.from(ctx).notify(msgId, builder.build());
			}
		}catch(Exception e) {
			// Any error, JSON or otherwise, drops the message after logging.
			Log.e(TAG, "CLOUD JSON ERR! " + e.toString());
		}
	}
}
