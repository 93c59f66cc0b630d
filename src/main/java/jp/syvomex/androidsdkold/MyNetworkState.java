/*
 * Reports whether the active network is connected, and treats the absence of an active network as
 * not connected.
 */
package jp.syvomex.androidsdkold;

import android.content.Context;
import android.net.ConnectivityManager;

public class MyNetworkState {

	protected boolean isConnected(Context _context) {

		final ConnectivityManager conMgr = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active.
		if (conMgr.getActiveNetworkInfo() != null) {
			return conMgr.getActiveNetworkInfo().isConnected();
		}else{
			return false;
		}
		
	}
	
}
