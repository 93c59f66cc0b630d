package com.qualcomm.denali.contextEngineService;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

import java.util.Date;

/**
 * This class represents a recurring task that can be started and stopped.
 * It is responsible for determining when the next run will occur.
 */
public class DenaliContextEngineRecurringTask {
	public static final TaggedLogger privateLogger = LoggerFactory.getLogger(DenaliContextEngineRecurringTask.class.getName());

	public long _taskRunTimeParam = 0; // offset from midnight of the first run after Start(); -1 runs immediately
	public long _taskRunIntervalMS = 1000 * 60 * 60 * 24; // run again in 24 hrs.
	public long _taskRetryDelayMS = 2 * 1000 * 60 * 60; // retry in 2 hrs.
	/**
	 * -1 means stopped. 0 means running and due at the next ProcessTask.
	 */
	private long nextRunTime = -1; // holds the next time the task should run. (in UNIX time)

	/**
	 * Determine if this task should run.  If so, immediately call Run() and schedule
	 * the next run from its result.
	 * @return the next scheduled run time
	 */
	public long ProcessTask() {
		long now = System.currentTimeMillis(); // make sure this is our UNIX time.

		if (isRunning() && now > nextRunTime) {
			if (Run()) {
				privateLogger.logError("Run successful.");
				// The next time is counted from when Run returns, so a long run shifts the
				// schedule. Success waits 24 h and failure waits 2 h.
				nextRunTime = System.currentTimeMillis() + this._taskRunIntervalMS;
			} else {
				privateLogger.logWtf ("Run did not complete.  Retry!");
				nextRunTime = System.currentTimeMillis() + this._taskRetryDelayMS;
			}
		}
		Date nextTime = new Date(nextRunTime);
		privateLogger.logError("Next scheduled run: " + nextTime.toGMTString() + " (" + nextRunTime + "MS unix time)");
		return nextRunTime;
	}

	/**
	 * Generic "run" method.
	 * 
	 * @return true if the run completed
	 */
	public boolean Run() {
		privateLogger.logEvent("Generic Run() called.  Did you forget to override Run() in your implementation?");
		return true;
	}

	/**
	 * Prepare task to run.
	 */
	public void Start() {
		if (isRunning()) {
			privateLogger.logWtf("Start() called on already running task.");
			return;
		}

		privateLogger.logError("Start()");
		// 0 marks the task running and due immediately.
		nextRunTime = 0;
		if (-1 == this._taskRunTimeParam) {
			privateLogger.logError("First scheduled run: immediately");
		} else {
			long now = System.currentTimeMillis(); // make sure we use our frame
			// of reference

			// First, get the Date object representing today.
			Date todayTime = new Date(now);

			// Now we want it to represent exactly midnight of today.
			todayTime.setHours(0);
			// These setters use the default time zone. Milliseconds are kept, so "midnight" can be
			// up to 999 ms late.
			todayTime.setMinutes(0);
			todayTime.setSeconds(0);

			// now mark it as what we need
			nextRunTime = todayTime.getTime() + this._taskRunTimeParam;
			while(nextRunTime < now) {
				nextRunTime += this._taskRunIntervalMS;
			}

			Date nextTime = new Date(nextRunTime);
			privateLogger.logError("First scheduled run: " + nextTime.toGMTString() + " (" + nextRunTime + "ms unix time)");
		}
	}

	/**
	 * Stop task.
	 */
	public void Stop() {
		if (!isRunning()) {
			privateLogger.logWtf("Stop() called on already stopped task.");
			return;
		}

		privateLogger.logError("Stop()");
		nextRunTime = -1;
	}

	/**
	 * Determine if the task is currently running.
	 * 
	 * @return true if the task is running, false if not
	 */
	public boolean isRunning() {
		return (nextRunTime >= 0);
	}
}
