package jp.pp.android.push2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the jobs that TaskRunner is running: holds the SDK's wake lock from the first
 * running job until the last one ends.
 */
public final class TccmJobRegistry {

    private static TccmJobRegistry instance;
    private final Context context;
    private final Map<String, Integer> running = new HashMap<String, Integer>();

    private TccmJobRegistry(Context context) {
        this.context = context;
    }

    public static synchronized TccmJobRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new TccmJobRegistry(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized void register(String taskName) {
        Integer n = running.get(taskName);
        running.put(taskName, n == null ? 1 : n + 1);
        WakeLockManager.acquire(context, this);
    }

    public synchronized void unregister(String taskName) {
        Integer n = running.get(taskName);
        if (n == null) {
            return;
        }
        if (n <= 1) {
            running.remove(taskName);
        } else {
            running.put(taskName, n - 1);
        }
        if (running.isEmpty()) {
            WakeLockManager.release(this);
        }
    }
}
