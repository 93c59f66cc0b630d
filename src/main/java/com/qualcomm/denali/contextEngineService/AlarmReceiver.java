package com.qualcomm.denali.contextEngineService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the engine's heartbeat alarm, which only marks that the engine is alive.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DenaliContextEngineTask.privateLogger.logVerbose("Heartbeat " + intent);
	}
}
