/*
 * Calls Cloud.send at most once every ten days, tracking whole days since the epoch in
 * preferences; any exception is silently ignored.
 */
package jp.syvomex.eq.tool;

import android.content.Context;

import jp.syvomex.androidsdk.Cloud;
import jp.syvomex.eq.util.MyPreferenceManager;

public class SendCloud {
	public void send(Context context){
		try {
			
			long systemTime = System.currentTimeMillis();
			// 送信間隔(日)
			long diffCloudSec = 10;
	
			MyPreferenceManager myPreferenceManager = new MyPreferenceManager();
			
			long sendCloudTime = (Long)myPreferenceManager.get("SEND_CLOUD_TIME", context, 4);
			// Example: a stored day of 19000 and today at 19009 give 9, which is below 10, so
			// nothing is sent.
			long diffTimeSec = (systemTime/1000/60/60/24 - sendCloudTime);
			
			if (diffCloudSec > diffTimeSec){
				return;
			}
			
			new Cloud().send(context);
			
			myPreferenceManager.set("SEND_CLOUD_TIME", systemTime/1000/60/60/24, context, 4);
		
		}catch(Exception ex){}
	}

}
