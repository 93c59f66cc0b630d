/*
 * Started by the daily alarms from UpdateReceiver. It fetches the latest news JSON and builds a
 * notification that opens CMActivity on page 1 with the news URL. When the thumbnail can be
 * downloaded and decoded, it becomes the large icon. The notification is posted under a fixed id,
 * so each one replaces the last.
 */
package jp.syvomex.eq.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.CMActivity;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.util.SendSocket;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsNotifIntentService extends IntentService {

	public NewsNotifIntentService() {
		super("NewsNotifIntentService");
	}

	public NewsNotifIntentService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final Context c = getApplicationContext();
		Log.i("NewsNotifIntentService", "start");

		String url="";
		String text="";
		String img_url="";
		String ticker="";

		try {
			SendSocket send = new SendSocket(c);
			final JSONObject response = send.getJSON(0, "https://news.service.example/api-n/", null, false);

			// A null reply, a reply without "post", or any missing field ends the service without
			// a notification.
			if(response == null){
				Log.i("NewsNotifIntentService", "news null");
				return;
			}
			if(!response.has("post")){
				return;
			}
			JSONObject postJsonObj = response.getJSONObject("post") ;
			// getString throws JSONException when a key is absent, and the catch below returns
			// quietly.
			url = postJsonObj.getString("newsUrl");
			text = postJsonObj.getString("midashi");
			img_url = postJsonObj.getString("thumbnailUrl");

			// The ticker falls back to "EQ News" and also serves as the notification title.
			if(response.has("ticker")) ticker = response.getString("ticker");
			else ticker = "EQ News";

		} catch (IOException e) {
			Log.e("EQneo", e.toString());
			return;
		} catch (JSONException e) {
			Log.e("EQneo", e.toString());
			return;
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(c);
		Intent launchIntent = new Intent(c,CMActivity.class);
		launchIntent.putExtra("page", 1);
		launchIntent.putExtra("newsUrl", url);
	    // Request code 0 with CANCEL_CURRENT replaces the earlier PendingIntent, so a tap opens
	    // the newest URL.
	    builder.setContentIntent(PendingIntent.getActivity(c, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	    builder.setAutoCancel(true);
    	builder.setTicker(ticker);
    	builder.setContentTitle(ticker);
		builder.setContentText(text);
		builder.setSmallIcon(R.drawable.notification_icon);


		URL image_url;
		HttpURLConnection con = null;
		Bitmap iconImage = null;
		try {
			// The thumbnail URL from the reply goes through ServerUrl.route before it is opened.
			image_url = new URL(ServerUrl.route(img_url));
			con = (HttpURLConnection) image_url.openConnection();
			con.setDoInput(true);
			con.connect();
			try (InputStream is = con.getInputStream()) {
				// decodeStream returns null for undecodable data. In that case the notification
				// simply gets no large icon.
				iconImage = BitmapFactory.decodeStream(is);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The connection is released in finally whether the download succeeded or failed.
			if (con != null) con.disconnect();
		}
		if(iconImage != null) builder.setLargeIcon(iconImage);
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
		NotificationManagerCompat mgr = NotificationManagerCompat.from(c);
		// The fixed id 0 means a new news notification replaces any earlier one still showing.
		mgr.notify(0,builder.build());
		Log.i("NewsNotifIntentService", "finish");
	}
}
