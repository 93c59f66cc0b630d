/*
 * Computes the next attempt as the last run plus a delay, where the delay is the base interval
 * grown by the listener's growth factor and capped by the failure backoff.
 */
package jp.pp.android.obfuscated.backoff;

import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

public abstract class IntervalBackoffTask extends BackoffTask {

    public IntervalBackoffTask(TaskStore store, TaskConfig config, String name) {
        super(store, config, name);
    }

    protected abstract long baseInterval();

    protected abstract long growthStep();

    private long computeDelay() {
        // getListener() must be non-null here. Example: base 90000000, step 7500000 and factor 2
        // give 105000000 ms; after one failure the 180000 ms backoff is smaller and wins.
        return Math.min((long) (baseInterval() + (growthStep() * getListener().getGrowthFactor())), getBackoffDelay());
    }

    protected long initialDelay() {
        return computeDelay();
    }

    @Override
    protected long nextAttemptTime() {
        long backoffDelay = computeDelay();

        // The next attempt is the last run plus the current delay
        long lastRun = getLastRunTime();
        // A stored last run of 0 means the task has never run.
        if (lastRun == 0) {
            // has never commenced. Start now + initialDelay
            long now = currentTime() + initialDelay() - backoffDelay;
            // Persisted so later calls return the same time rather than moving it forward on each
            // call.
            saveLastRun(now);
            lastRun = now;
        }

        return lastRun + backoffDelay;
    }

}
