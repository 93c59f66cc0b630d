package com.qualcomm.denali.contextEngineService;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the configuration's work on the Denali thread: 1 processes the plugins, 2 reconfigures,
 * 3 reconfigures and drops the database.
 */
final class TaskProcessorHandler extends Handler {
	private final DenaliContextEngineConfiguration configuration;

	TaskProcessorHandler(DenaliContextEngineConfiguration configuration) {
		super(Looper.myLooper());
		this.configuration = configuration;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			configuration.ProcessPlugins();
			return;
		case 2:
			configuration.Reconfigure();
			return;
		case 3:
			configuration.ReconfigureAndDropDatabase();
			return;
		default:
			super.handleMessage(msg);
		}
	}
}
