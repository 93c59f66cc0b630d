package com.qualcomm.denali.contextEngineService;

import android.database.sqlite.SQLiteException;

/**
 * Drops the Bluetooth scans and connections that ended before the logger's time window
 * ("logTimeWindow", in seconds).
 */
public class BluetoothLogTruncateTask extends DenaliContextEngineRecurringTask {
	private final BluetoothLogger logger;

	public BluetoothLogTruncateTask(BluetoothLogger logger) {
		this.logger = logger;
	}

	@Override
	public boolean Run() {
		return truncate(logger.dbAdapter, "BluetoothScanTable", "BluetoothConnectionTable", logger.configValues.get("logTimeWindow"));
	}

	/**
	 * Deletes the scan rows scanned, and the connection rows ended, more than windowSeconds ago.
	 */
	static boolean truncate(DenaliDBAdapter dbAdapter, String scanTable, String connectionTable, long windowSeconds) {
		String[] cutoff = { Long.toString(System.currentTimeMillis() / 1000L - windowSeconds) };
		try {
			dbAdapter._database.delete(scanTable, "scanTimestamp < ?", cutoff);
			dbAdapter._database.delete(connectionTable, "connectionEnd < ?", cutoff);
		} catch (SQLiteException e) {
			privateLogger.logEvent("Error truncating " + scanTable, e);
			return false;
		}
		return true;
	}
}
