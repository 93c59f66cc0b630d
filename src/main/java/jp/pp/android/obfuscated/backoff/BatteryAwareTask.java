/*
 * Schedules a fixed-interval task every 25 hours (90000000 ms) while batteryMonitor.c() is true,
 * and otherwise reports a next run time far in the future.
 */
package jp.pp.android.obfuscated.backoff;

import com.gimbal.android.battery.BatteryMonitor;

import jp.pp.android.obfuscated.logging.Logger;
import jp.pp.android.obfuscated.logging.LoggerFactory;
import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

public abstract class BatteryAwareTask extends FixedIntervalTask {

    private static final Logger log = LoggerFactory.getLogger(BatteryAwareTask.class);

    private BatteryMonitor batteryMonitor;

    public BatteryAwareTask(TaskStore store, TaskConfig config, BatteryMonitor batteryMonitor) {
        this(store, config, batteryMonitor, null);
    }

    /**
     * The name argument is not passed on; super receives null, so getName falls back to the
     * class's simple name.
     */
    private BatteryAwareTask(TaskStore store, TaskConfig config, BatteryMonitor batteryMonitor, String name) {
        super(store, config, null, 1000 * 60 * 60 * 25);
        this.batteryMonitor = batteryMonitor;
    }

    @Override
    public final long getNextRunTime() {
        if (batteryMonitor.c()) {
            return super.getNextRunTime();
        } else {
            // Being far above any real time, this value always loses to other tasks' times.
            return Long.MAX_VALUE / 2; // effectively never
        }
    }

}
