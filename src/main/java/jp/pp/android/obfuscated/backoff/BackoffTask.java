/*
 * Runs a scheduled task whose failure count and last run time are cached in fields and stored in a
 * TaskStore under keys prefixed with the task name. The next run time is the earlier of a failure
 * backoff (tripling per failure) and a subclass-supplied attempt time, unless a stored run-now
 * flag forces the current time. execute records the run time, clears the run-now flag and then
 * calls run. onFinished resets the failure count, while onFailure and markFailed increment it, and
 * all three notify the completion listener.
 */
package jp.pp.android.obfuscated.backoff;

import jp.pp.android.obfuscated.logging.Logger;
import jp.pp.android.obfuscated.logging.LoggerFactory;
import jp.pp.android.obfuscated.scheduling.AbstractTask;
import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

public abstract class BackoffTask extends AbstractTask {

	private static final Logger log = LoggerFactory.getLogger(BackoffTask.class);
	private TaskStore store;
    private TaskConfig config;
	private CompletionListener completionListener;
	/**
	 * Null means not yet read from the store; loadFailureCount fills it on first use and
	 * saveFailureCount keeps it in step with the store.
	 */
	private Integer failureCount;
	private Long lastRunTime;
    private String name;
    /**
     * Read lazily from the RUN_NOW key by getNextRunTime; execute sets it to false and removes the
     * key so the task does not keep running immediately.
     */
    private Boolean runNow;

    public BackoffTask(TaskStore store, TaskConfig config, String name) {
		this.store = store;
        this.config = config;
        this.name = name;
	}

	public abstract void run() throws Exception;

	private void saveFailureCount(int failureCount) {
		this.failureCount = failureCount;
		store.putInt(prefixedKey("FAILURES"), failureCount);
	}

    private int loadFailureCount() {
        if (this.failureCount == null) {
            this.failureCount = store.getInt(prefixedKey("FAILURES"));
        }
        return this.failureCount;
    }

    protected final void saveLastRun(long attemptTime) {
        this.lastRunTime = attemptTime;
        store.putLong(prefixedKey("LAST_RUN"), attemptTime);
    }

	@Override
	protected final void onFailure(Throwable e) {
        String message = getName() + " failed ";
		// Each failure raises the backoff delay that getBackoffDelay returns, pushing the next run
		// further out.
		saveFailureCount(loadFailureCount() + 1);
		CompletionListener l = completionListener;
		if (l != null) {
			l.onCompleted();
		}
	}

	public final void setCompletionListener(CompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	@Override
	public String getName() {
        if (this.name != null) {
            return this.name;
        }
		return getClass().getSimpleName();
	}

	protected abstract long nextAttemptTime();

    protected abstract long maxDelay();

	protected final CompletionListener getListener() {
		return this.completionListener;
	}

	/**
	 * Unlike onFailure, this calls the listener without a null check, so a listener must be set
	 * before calling it.
	 */
	public final synchronized void markFailed() {
		saveFailureCount(loadFailureCount() + 1);
		completionListener.onCompleted();
	}

    /**
     * For example, name "Sync" and "FAILURES" give "Sync_FAILURES"; tasks that resolve to the same
     * name share stored state.
     */
    private String prefixedKey(String baseKey) {
        return getName() + "_" + baseKey;
    }

    public final long getLastRunTime() {
        if (this.lastRunTime == null) {
            this.lastRunTime = store.getLong(prefixedKey("LAST_RUN"), 0L);
        }
        return this.lastRunTime;
    }

    public long getNextRunTime() {
        if (runNow == null) {
            runNow = store.getBoolean(prefixedKey("RUN_NOW"));
        }
        if (runNow) {
            return currentTime();
        } else {
            // With no failures the backoff is Long.MAX_VALUE / 2, so nextAttemptTime wins; adding
            // that to a current epoch time stays below Long.MAX_VALUE.
            long nextBackOff = getLastRunTime() + getBackoffDelay();
            long nextAttempt = nextAttemptTime();
            long next = Math.min(nextBackOff, nextAttempt);
            return next;
        }
    }

    protected final long currentTime() {
        return System.currentTimeMillis();
    }

	/**
	 * One failure gives 180000 ms and two give 540000 ms; eight or more give 60000 × 3^8 =
	 * 393660000 ms, about 109 hours.
	 */
	protected final long getBackoffDelay() {
		int failuresCount = loadFailureCount();
		if (failuresCount == 0) {
			// no failures, so no backoff limit
			return Long.MAX_VALUE / 2;
		} else {
			// triples per failure, starting at 60000 ms and capped at 8 failures
			long delay = 60 * 1000;
			int attempts = Math.min(8, failuresCount);
			for (int i = 0; i < attempts; i++) {
				delay *= 3;
			}
			return delay;
		}
	}

    @Override
    public final void execute() throws Exception {
        // Saved before run() so that a throwing run still counts as an attempt when the next
        // backoff is computed.
        saveLastRun(currentTime());
        this.runNow = false;
        store.remove(prefixedKey("RUN_NOW"));
        run();
    }

    @Override
	protected final void onFinished() {
		String message = getName() + " finished";
		// Success returns the failure count to zero, which removes the backoff limit.
		saveFailureCount(0);
		CompletionListener l = completionListener;
		if (l != null) {
			l.onCompleted();
		}
	}

}
