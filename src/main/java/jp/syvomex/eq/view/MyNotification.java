/*
 * Posts a status-bar notification that opens CMActivity when tapped and is removed once tapped.
 * showLoginNotification takes its three texts from string resources and passes them to
 * showNotification. On Android 8 and later, showNotification first registers the "eq" channel,
 * then builds the notification and posts it under id 0, so each new notification replaces the one
 * before.
 */
package jp.syvomex.eq.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.CMActivity;

public class MyNotification {
	
	public void showLoginNotification(Context ctx){
		Resources res=ctx.getResources();
		// Argument order is ticker, title, message: the login-title string becomes the ticker and
		// the cannot-auto-play string becomes the visible title.
		showNotification(ctx,
			res.getString(R.string.status_login_title),
			res.getString(R.string.status_cannot_auto_play),
			res.getString(R.string.status_login_msg)
		);
	}

	public void showNotification(Context ctx,String ticker,String title,String message){
		Intent i=new Intent(ctx,CMActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
		// FLAG_IMMUTABLE is required by Android 12 and later.
		PendingIntent pi=PendingIntent.getActivity(ctx,0,i,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

		//通知の生成
		// Android 8+ shows a notification only on a channel.
		if(Build.VERSION.SDK_INT>=26){
			((NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel("eq",ctx.getString(R.string.app_name),NotificationManager.IMPORTANCE_DEFAULT));
		}
		// The channel id must match the one created above.
		NotificationCompat.Builder builder=new NotificationCompat.Builder(ctx,"eq");
		builder.setContentIntent(pi);
		//バナーをタップしたら、ステータスバーから通知を削除する
		builder.setAutoCancel(true);

		//テキスト
		builder.setTicker(ticker);
		builder.setContentTitle(title);
		builder.setContentText(message);

		builder.setSmallIcon(R.drawable.notification_icon);

		//通知の作成
		NotificationManagerCompat manager=NotificationManagerCompat.from(ctx);
		Notification notification=builder.build();
		// The fixed id 0 makes each call replace the previous notification rather than add
		// another.
		manager.notify(0,notification);
	}
	
}
