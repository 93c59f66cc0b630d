package jp.pp.android.obfuscated.task2;

import jp.pp.android.push2.WakeLockManager;
import jp.pp.android.tccm.logging.Log;

/**
 * A task run by TaskManager. The wake lock TaskManager.runTask takes for the task is released
 * when it ends.
 */
public abstract class BaseTask implements Runnable {

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName() + " failed", e);
        } finally {
            WakeLockManager.release(this);
        }
    }

    protected abstract void doTask() throws Exception;
}
