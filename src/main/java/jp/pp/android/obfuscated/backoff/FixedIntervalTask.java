/*
 * Supplies a constant interval to IntervalBackoffTask: the base delay, a growth step of one
 * twelfth of it, and a max delay capped at one twenty-fifth.
 */
package jp.pp.android.obfuscated.backoff;

import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

public abstract class FixedIntervalTask extends IntervalBackoffTask {

    private long intervalMillis;

    public FixedIntervalTask(TaskStore store, TaskConfig config) {
        // The default interval is 25 hours, 90000000 ms.
        this(store, config, null, 1000 * 60 * 60 * 25);
    }

    public FixedIntervalTask(TaskStore store, TaskConfig config, String name, long intervalMillis) {
        super(store, config, name);
        this.intervalMillis = intervalMillis;
    }

    @Override
    protected final long baseInterval() {
        return this.intervalMillis;
    }

    @Override
    protected final long growthStep() {
        // For 90000000 ms this is 7500000 ms, 125 minutes, added per unit of the listener's growth
        // factor.
        return this.intervalMillis / 12;
    }

    @Override
    protected final long maxDelay() {
        // For 90000000 ms the cap is 3600000 ms (1 hour); with no failures the backoff is
        // Long.MAX_VALUE / 2, so the hour is returned.
        return Math.min(getBackoffDelay(), this.intervalMillis / 25);
    }
}
