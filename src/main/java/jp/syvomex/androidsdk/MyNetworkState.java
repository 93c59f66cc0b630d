/*
 * Reports whether the active network exists and is connected, asking ConnectivityManager for the
 * active network info.
 */
package jp.syvomex.androidsdk;

import android.content.Context;
import android.net.ConnectivityManager;

public class MyNetworkState {

	protected boolean isConnected(Context context) {

		ConnectivityManager cnManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives false.
		if (cnManager.getActiveNetworkInfo() != null) {
			return cnManager.getActiveNetworkInfo().isConnected();
		}
		return false;
	}

}
