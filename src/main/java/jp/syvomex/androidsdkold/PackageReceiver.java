/*
 * On a broadcast, takes the text after the first colon of the intent's data string as a key and
 * sends a MediaInstall event with it.
 */
package jp.syvomex.androidsdkold;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		try{

			String appKey = intent.getDataString();
			// "package:x" gives "x". Without a colon, indexOf is -1 and the whole string is kept;
			// a null data string throws and is caught.
			appKey = appKey.substring( appKey.indexOf(":") + 1 );
			
			EQSSdk eqssdk = new EQSSdk(context, appKey);
			eqssdk.send("MediaInstall");
			
		}catch(Exception e){
		}

	}
	
}
