package com.qualcomm.denali.contextEngineService;

/**
 * The example plugin's compute task; a plugin of its own kind computes in Run().
 */
public class PassiveRecurringTask extends DenaliContextEngineRecurringTask {

	@Override
	public boolean Run() {
		privateLogger.logVerbose("PassiveRecurringTask.Run()");
		return true;
	}
}
