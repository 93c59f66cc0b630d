/*
 * After boot, starts the widget, the movie service and AllReceiver through BootService, then sets
 * UpdateReceiver's alarm again, since alarms do not survive a reboot.
 */
package jp.syvomex.eq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.syvomex.eq.movie.BootService;
import jp.syvomex.eq.tool.BootWidget;
import jp.syvomex.eq.util.MyStrictMode;

public class BootCompleteReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {

		MyStrictMode.off();
		
		BootWidget bw = new BootWidget();
		bw.boot(context, true);

		BootService bootService = new BootService();
		bootService.bootMovieService(context);
		bootService.bootAllReceiver(context);
		
		UpdateReceiver updateReceiver = new UpdateReceiver();
		updateReceiver.setAlarm(context);
		
	}
}
