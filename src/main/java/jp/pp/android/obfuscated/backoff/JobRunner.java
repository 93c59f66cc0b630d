package jp.pp.android.obfuscated.backoff;

import com.gimbal.android.battery.BatteryMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.pp.android.obfuscated.logging.Logger;
import jp.pp.android.obfuscated.logging.LoggerFactory;
import jp.pp.android.obfuscated.scheduling.AlarmScheduler;
import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

/**
 * Runs backoff tasks at their next run time: each task gets an alarm under its name; when it
 * fires, the task runs on the runner's worker thread and, once completed, is armed again for its
 * next run. Intervals stretch by one growth step while the battery is low.
 */
public class JobRunner {

	private static final Logger log = LoggerFactory.getLogger(JobRunner.class);

	private final AlarmScheduler alarms;
	private final BatteryMonitor batteryMonitor;
	/** The alarm scheduler keeps its callbacks weakly, so they are held here. */
	private final Map<String, Job> jobs = new HashMap<String, Job>();
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public JobRunner(AlarmScheduler alarms, TaskStore store, TaskConfig config, BatteryMonitor batteryMonitor) {
		this.alarms = alarms;
		this.batteryMonitor = batteryMonitor;
	}

	public final synchronized void schedule(BackoffTask task) {
		Job job = new Job(task);
		jobs.put(task.getName(), job);
		task.setCompletionListener(job);
		job.arm();
	}

	public final synchronized void cancelAll() {
		for (String name : jobs.keySet()) {
			alarms.cancel(name);
		}
		jobs.clear();
	}

	private final class Job implements AlarmScheduler.AlarmCallback, CompletionListener {

		private final BackoffTask task;

		Job(BackoffTask task) {
			this.task = task;
		}

		void arm() {
			alarms.schedule(task.getNextRunTime(), task.getName(), this, task.getName());
		}

		@Override
		public void onAlarm() {
			worker.execute(new Runnable() {
				@Override
				public void run() {
					log.log("running {}", task.getName());
					task.runTask();
				}
			});
		}

		@Override
		public void onCompleted() {
			synchronized (JobRunner.this) {
				if (jobs.get(task.getName()) == this) {
					arm();
				}
			}
		}

		@Override
		public double getGrowthFactor() {
			return batteryMonitor.c() ? 0 : 1;
		}
	}
}
