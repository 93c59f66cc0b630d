/*
 * Measures location cycle durations and logs the current span, the cycle count and the running
 * average. start stamps the begin time and counts one cycle; logStats then adds the elapsed span
 * to the total and logs all three. start must be called before the first logStats, since the
 * average divides by the cycle count.
 */
package com.zalsavo.faar.service.location.tracking;

import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.scheduling.TaskConfig;

public class CycleTimer {
	final private static PrefixedLogger LOG = ErrorLoggerFactory.getLogger(CycleTimer.class.getName());

	private final TaskConfig timer;

	private long startTime;
	private long cycleCount = 0;
	private long totalTime = 0;

	public CycleTimer(TaskConfig timer) {
		this.timer = timer;
	}

	public final void start() {
		startTime = System.currentTimeMillis();
		cycleCount++;	
	}
	public final void logStats() {
		long timeSpan = System.currentTimeMillis() - startTime;
		totalTime  += timeSpan;
		LOG.logInfo("Current cycle time: {} sec", ((double)timeSpan)/1000);
		LOG.logInfo("Total cycle count: {}", cycleCount);
		// The total is divided as longs before conversion, so the average is cut to whole
		// milliseconds: 2500 ms over 2 cycles gives 1.25 s, and 2501 ms gives 1.25 s too.
		LOG.logInfo("Average cycle time: {} sec", ((double)(totalTime/cycleCount))/1000);
	
	}
}
