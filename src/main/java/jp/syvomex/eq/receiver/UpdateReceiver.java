/*
 * When the app package is replaced, this re-arms the daily news alarms. setAlarm reads four stored
 * news-time settings. For each positive setting it schedules an inexact daily alarm that starts
 * NewsNotifIntentService, with the slot index passed as notif_num.
 */
package jp.syvomex.eq.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

import jp.syvomex.eq.activity.CMActivity;
import jp.syvomex.eq.service.NewsNotifIntentService;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;

public class UpdateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MyStrictMode.off();
		try{
			if(Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()) &&
					intent.getData().toString().equals("package:" + context.getPackageName())) {
				Log.i("EQneo", "eq is updated");
				setAlarm(context);
			}
		} catch(Exception e){

		}
	}

	public void setAlarm(Context c){
		MyPreferenceManager manager = new MyPreferenceManager();
		AlarmManager am = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);
		long now = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.setTimeZone(TimeZone.getDefault());
		// Only the minute is zeroed. Seconds and milliseconds keep the current time's values.
		cal.set(Calendar.MINUTE,0);
		int[] newsTimes = {(int) manager.get("MORNING_NEWS", c, 3), (int) manager.get("NOON_NEWS", c, 3),
				(int) manager.get("EVENING_NEWS", c, 3), (int) manager.get("NIGHT_NEWS", c, 3)};
		for(int n=0; n<4; n++){
			int newsTime = newsTimes[n];
			if(newsTime > 0){
				Intent intent = new Intent(c,NewsNotifIntentService.class);
				intent.putExtra("notif_num",n);
				// Request code n keeps a separate PendingIntent for each of the four slots, and
				// CANCEL_CURRENT replaces that slot's earlier one.
				PendingIntent pi = PendingIntent.getService(c, n, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				// The hour is NEWS_MIN[n] + newsTime - 1. For example, if NEWS_MIN[n] were 7 and
				// the setting 2, the alarm would fire at 8:00.
				cal.set(Calendar.HOUR_OF_DAY,CMActivity.NEWS_MIN[n]+newsTime-1);
				boolean yestNews = false;
				if(cal.getTimeInMillis()<now){
					cal.add(Calendar.DATE, 1 );
					yestNews = true;
				}
				am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
				if(yestNews) cal.add(Calendar.DATE, -1 );
			}
		}
	}
}
