package com.qualcomm.denali.contextEngineService;

/**
 * The example plugin's data logging task; a plugin of its own kind does its logging in Run().
 */
public class DataLoggerTask extends DenaliContextEngineRecurringTask {

	@Override
	public boolean Run() {
		privateLogger.logVerbose("DataLoggerTask.Run()");
		return true;
	}
}
