/*
 * When its alarm fires, a worker thread fetches an alert JSON. If it has "msg", a notification is
 * posted through a Handler with "ttl" as ticker, "msg" as title and "des" as text; missing ttl and
 * des become empty. The same JSON then goes to MyAlarmManager.setAlertTimer to schedule the next
 * alert. With no msg, or on any exception, nothing is shown and no next alert is scheduled from
 * here.
 */
package jp.syvomex.eq.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.CMActivity;
import jp.syvomex.eq.util.MyAlarmManager;
import jp.syvomex.eq.util.SendSocket;

import org.json.JSONObject;

public class PromoteAlarmReceiver extends BroadcastReceiver {
	
	Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		this.context = context;
		
		// Bound to the thread running onReceive, so the posted Runnable builds the notification
		// back on that thread.
		final Handler mHandler = new Handler();
		
		Thread thread = new Thread(new Runnable(){

			@Override
			public void run() {
				
				try {
					
					SendSocket getSocket = new SendSocket(PromoteAlarmReceiver.this.context);
					//serverからの参照先を引数に入れる
					JSONObject jsonAlert = getSocket.getJSON("https://www.pointsite.example/movie/alert");
					
					// Returning here also skips setAlertTimer, so a reply without msg schedules no
					// further alert from this receiver.
					if(jsonAlert == null || !jsonAlert.has("msg")){
						return;
					}else{	// JSONがうまく取れたらアラート通知する
						
						//ティッカー文字列を設定
						String ttl = "";
						if(jsonAlert.has("ttl")){
							ttl = jsonAlert.getString("ttl");
						}
						
						final String msg = jsonAlert.getString("msg");
						
						String des = "";
						if(jsonAlert.has("des")){
							des = jsonAlert.getString("des");
						}
						
						final String title = ttl;
						final String descri = des;
						
						// post only queues the Runnable, so setAlertTimer below may run before the
						// notification appears.
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								
								NotificationCompat.Builder builder = new NotificationCompat.Builder(PromoteAlarmReceiver.this.context);
								
								Intent intent = new Intent(PromoteAlarmReceiver.this.context, CMActivity.class);
								
								// The intent carries no extras, so a tap just opens CMActivity.
								builder.setContentIntent(PendingIntent.getActivity(PromoteAlarmReceiver.this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
								builder.setAutoCancel(true);
								
								builder.setTicker(title);
								builder.setContentTitle(msg);
								builder.setContentText(descri);
								
								builder.setSmallIcon(R.drawable.notification_icon);
								
								builder.setDefaults(Notification.DEFAULT_VIBRATE);
								builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
								
								// Id 0 is shared with NewsNotifAlarmReceiver, so a promotion
								// replaces a shown news notification and the other way round.
								NotificationManagerCompat.from(PromoteAlarmReceiver.this.context).notify(0, builder.build());
								
								
							}
						});
						// 次回のアラートセット動作
						MyAlarmManager.setAlertTimer(jsonAlert, PromoteAlarmReceiver.this.context);
						
					}
					
				} catch (Exception e) {
					// This also catches JSONException from getString and any failure in
					// setAlertTimer.
					Log.e("EQneo", e.toString());
				}
			}
			
		});
		thread.start();
	}
	
}
