/*
 * Reports whether the active network exists and is connected; when there is no active network the
 * result stays false.
 */
package jp.syvomex.eq.tool;

import android.content.Context;
import android.net.ConnectivityManager;

public class MyNetworkState {
	public boolean isConnected(Context context){
		ConnectivityManager cm = ( ConnectivityManager )context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;
		if(cm.getActiveNetworkInfo() != null){
			isConnected = cm.getActiveNetworkInfo().isConnected();
		}
		return isConnected;
	}
}
