/*
 * Handles a broadcast with a "referrer" extra. It URL-decodes the extra and splits it on "$" into
 * three fields. The first field picks the event, the second becomes mid, and the third is the key
 * for a new EQSSdk that sends the event and property map.
 */
package jp.syvomex.androidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class SdkReceiver extends BroadcastReceiver {
	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Any exception ends the call silently. This includes the case where the split yields
		// fewer than three parts, since split drops trailing empty strings.
		try{

			String referrer = intent.getStringExtra("referrer");

			if(referrer != null){
				
				referrer = URLDecoder.decode(referrer);
				
				String[] datas = referrer.split("\\$");
				
				if(datas != null && datas.length > 0){

					String fid = datas[0];
					String mid = datas[1];
					String appKey = datas[2];
					String event = null;
					
					Map listener = new HashMap();
					
					// An empty first field gives AppInstall and "update" gives VersionUp. Anything
					// else gives WebInstall and is sent as session_id. For example, "abc$7$key"
					// sends WebInstall with session_id=abc and mid=7.
					if(fid != null && fid.length() > 0){
						if(fid.equals("update")){
							event = "VersionUp";
						}else{
							event = "WebInstall";
							listener.put("session_id", fid);
						}
					}else{
						event = "AppInstall";
					}
					
					if(mid != null && mid.length() > 0){
						listener.put("mid", mid);
					}
					
					if(appKey != null){
						EQSSdk eqssdk = new EQSSdk(context, appKey);
						eqssdk.send(event, listener);
					}
					
				}
					
			}

		}catch(Exception e){
		}

	}
	
}
