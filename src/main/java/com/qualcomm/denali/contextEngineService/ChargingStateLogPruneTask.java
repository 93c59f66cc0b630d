package com.qualcomm.denali.contextEngineService;

import android.database.sqlite.SQLiteException;

/**
 * Prunes the charging state log: rows older than retentionDays go, and of the rest only the
 * newest maxLogRows stay.
 */
public class ChargingStateLogPruneTask extends DenaliContextEngineRecurringTask {
	DenaliDBAdapter dbAdapter;
	int maxLogRows;
	int retentionDays;

	@Override
	public boolean Run() {
		long cutoff = System.currentTimeMillis() / 1000L - retentionDays * (long) CommonUtils.SECONDS_PER_DAY;
		try {
			dbAdapter._database.delete("ChargingStateTable", "timestamp < ?", new String[] { Long.toString(cutoff) });
			dbAdapter._database.delete("ChargingStateTable",
					"rowid NOT IN (SELECT rowid FROM ChargingStateTable ORDER BY timestamp DESC, rowid DESC LIMIT ?)",
					new String[] { Integer.toString(maxLogRows) });
		} catch (SQLiteException e) {
			privateLogger.logEvent("Failed to prune ChargingStateTable", e);
			return false;
		}
		return true;
	}
}
