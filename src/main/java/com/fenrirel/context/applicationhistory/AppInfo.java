package com.fenrirel.context.applicationhistory;

/**
 * An application the user ran: how often and for how long (seconds).
 */
public class AppInfo {

	private final String processName;
	private final int launches;
	private final int secondsUsed;

	public AppInfo(String processName, int launches, int secondsUsed) {
		this.processName = processName;
		this.launches = launches;
		this.secondsUsed = secondsUsed;
	}

	public String getProcessName() {
		return processName;
	}

	public int getLaunches() {
		return launches;
	}

	public int getSecondsUsed() {
		return secondsUsed;
	}
}
