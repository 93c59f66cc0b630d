/*
 * Schedules or cancels a broadcast through AlarmManager. setAlertTimer reads the day offset alday
 * from a JSON object and schedules PromoteAlarmReceiver that many days ahead, under request code
 * 4. setNotifAlarmManager builds the PendingIntent and then either cancels it or sets a one-shot
 * or daily alarm.
 */
package jp.syvomex.eq.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

import jp.syvomex.eq.receiver.PromoteAlarmReceiver;

import org.json.JSONObject;

public class MyAlarmManager {

	public static void setAlertTimer(JSONObject response, Context con) {
		try{
			// A missing key means nothing is scheduled. Any JSON or scheduling error is caught and
			// only logged.
			if(!response.has("alday")) return;
			int alDay = response.getInt("alday");
					Calendar calendar = Calendar.getInstance();
					// Keeps the current time of day. For example, alday 3 at 14:30 gives 14:30
					// three days later, and alday 0 gives the current moment.
					calendar.add(Calendar.DATE, alDay);
					
					// MONTH is zero-based, hence the +1. HOUR is the 12-hour field, so 14:30 is
					// logged as 2:30.
					Log.d("EQneo", 
							(calendar.get(Calendar.MONTH) +1 )+"/" 
							+ calendar.get(Calendar.DAY_OF_MONTH) + " "
							+ calendar.get(Calendar.HOUR) + ":" 
							+ calendar.get(Calendar.MINUTE));
					setNotifAlarmManager(PromoteAlarmReceiver.class, con, 4, calendar , false, false);
		} catch (Exception k) {
            Log.e("EQneo", "[setAlertTimer]"
                    + k.toString());
		}
	}
	
	  public static void setNotifAlarmManager(Class receiverClass, Context context,
	            int notifCode, Calendar c, boolean cancel, boolean isRepeating) {
	        // The PendingIntent is identified by context, notifCode and receiver class.
	        // FLAG_CANCEL_CURRENT replaces an earlier one with the same identity, so a cancel call
	        // must use the same class and code as the call that set the alarm.
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(
	                context, notifCode, new Intent(context, receiverClass),
	                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        AlarmManager alarmManager = (AlarmManager) context
	                .getSystemService(Context.ALARM_SERVICE);
	        // When cancel is true, c and isRepeating are ignored.
	        if(cancel){
	            alarmManager.cancel(pendingIntent);
	        }else{
	            if(isRepeating){
	                // Repeats about once a day starting at c; the system may shift the exact
	                // times.
	                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	            }else {
	                alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
	            }
	        }
	    }
}
