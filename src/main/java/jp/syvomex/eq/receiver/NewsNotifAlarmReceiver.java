/*
 * When its alarm fires, fetches the latest news item from the news API and posts it as a
 * notification. The root must hold "post" with newsUrl, midashi and thumbnailUrl, plus an optional
 * "ticker" that defaults to "EQ News". A missing post, an IO error or a JSON error returns with
 * nothing shown. Tapping opens CMActivity with page 1 and the news URL, and the thumbnail,
 * downloaded synchronously, becomes the large icon when it decodes.
 */
package jp.syvomex.eq.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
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
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.util.SendSocket;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsNotifAlarmReceiver extends BroadcastReceiver {
	
	Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		this.context =context;
		
		// Network work below runs on the main thread, as in the app's other receivers.
		MyStrictMode.off();
		
		String newsUrl = null;
		String midashi = null;
		String thumbnailUrl = null;
		String ticker = null;
		
	      try{
	    		
	    		// JSONチェック
	    		SendSocket sc = new SendSocket(context);
	    		JSONObject jsonRoot = sc.getJSON(0, "https://news.pointsite.example/api-n/", null, false);
	    		
	    		// A null result means nothing to show, so no notification is posted.
	    		if(jsonRoot == null) return;
	    		
	    		if(jsonRoot.has("post")){
	    			JSONObject post = jsonRoot.getJSONObject("post");
	    			
	    			newsUrl     = post.getString("newsUrl");
	    			midashi = post.getString("midashi");
	    			thumbnailUrl  = post.getString("thumbnailUrl");
	    			// The ticker is read from the root object, not from "post".
	    			if(jsonRoot.has("ticker")){
	    				ticker = jsonRoot.getString("ticker");
	    			}else{
	    				ticker = "EQ News";
	    			}
	    		}else{
	    			return;
	    		}
	    		
	    	} catch (IOException e) {
	    		Log.e("EQneo", e.toString());
	    		return;
	    	} catch (JSONException e) {
	    		Log.e("EQneo", e.toString());
	    		return;
	    	}
	    	
	    	
	    	NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
	    	
	    	Intent intentItem = new Intent(context, CMActivity.class);
	    	intentItem.putExtra("page", 1);
	    	intentItem.putExtra("newsUrl", newsUrl);
	    	
	    	// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a
	    	// tap always carries the newest newsUrl.
	    	builder.setContentIntent(PendingIntent.getActivity(context, 0, intentItem, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	    	
	    	builder.setAutoCancel(true);
	    	
	    	builder.setTicker(ticker);
	    	builder.setContentTitle(ticker);
	    	// サブテキスト
	    	builder.setContentText(midashi);
	    	
	    	builder.setSmallIcon(R.drawable.notification_icon);
	    	
	    	Bitmap thumbBmp = null;
	    	HttpURLConnection connection = null;
	    	InputStream in = null;
	    	
	    	// A failed download, including a malformed URL (an IOException), loses only the large
	    	// icon; the notification is still posted.
	    	try {
	    		connection = (HttpURLConnection)new URL(thumbnailUrl).openConnection();
	    		connection.setDoInput(true);
	    		connection.connect();
	    		in = connection.getInputStream();
	    		thumbBmp = BitmapFactory.decodeStream(in);
	    		
	    	} catch (IOException e) {
	    		e.printStackTrace();			
	    	} finally {
	    		// The finally block closes the stream and disconnects on every path, whether or
	    		// not the download succeeded.
	    		if (in != null) {
	    			try {
	    				in.close();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		if (connection != null) {
	    			connection.disconnect();
	    		}
	    	}
	    	if (thumbBmp != null) {
	    		builder.setLargeIcon(thumbBmp);
	    	}
	    	
	    	builder.setDefaults(Notification.DEFAULT_VIBRATE);
	    	builder.setSound(Settings. System. DEFAULT_NOTIFICATION_URI);
	    	
	    	// 配信
	    	NotificationManagerCompat nm = NotificationManagerCompat.from(context);
	    	
	    	// The fixed id 0 makes each news notification replace the previous one.
	    	// PromoteAlarmReceiver posts with id 0 too, so the two replace each other.
	    	nm.notify( 0, builder.build());
	      
	      
	}
}
