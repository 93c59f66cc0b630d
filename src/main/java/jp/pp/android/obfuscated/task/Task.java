package jp.pp.android.obfuscated.task;

import android.content.Context;

import java.io.Serializable;

/**
 * A job of the persistent queue (JobManager). Jobs are serialized with the queue, so subclasses
 * keep only serializable state and have a public no-argument constructor.
 */
public abstract class Task implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;

    public abstract int execute(Context context);

    /** The job's key in the queue; a new job under the same key replaces the queued one. */
    public abstract String getName();

    public long getDelay() {
        return 0L;
    }

    public long getInterval() {
        return 0L;
    }

    /** Whether the job also runs while the SDK is stopped. */
    public boolean isPersistent() {
        return false;
    }
}
