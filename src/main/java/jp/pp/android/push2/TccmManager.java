/*
 * Process-wide switch for the SDK's background services, with the on/off state kept in the
 * tccm.cfg preference start so it survives restarts. The first getInstance restores that state
 * and, if it was on, starts the services at once. start3 turns the switch on and halt turns it
 * off, both under stateLock, so a start and a stop cannot interleave. runPendingJobs consumes
 * JobManager's due jobs: it drops those not marked persistent while stopped and hands the rest to
 * a TaskRunner.
 */
package jp.pp.android.push2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.pp.android.obfuscated.settings.AppMetaFlags;
import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.obfuscated.contextengine.ContextEngineManager;
import jp.pp.android.obfuscated.task.AreaMonitorTask;
import jp.pp.android.obfuscated.task.QualityConfigTask;
import jp.pp.android.obfuscated.task.Task;
import jp.pp.android.obfuscated.plugin.PluginRegistry;
import jp.pp.android.obfuscated.time.TimeEngine;
import jp.pp.android.tccm.logging.Log;
import jp.pplogger.android.PPLogger;

public final class TccmManager {

	private static TccmManager instance;
	private static Object instanceLock = new Object();
	private static Object stateLock = new Object();
	private Context context;
	private final TaskRunner runner;
	/**
	 * Mirrors the persisted start preference and is read and written only under stateLock.
	 */
	private boolean started;

	/**
	 * Runs inside getInstance while instanceLock is held, so startServices here also runs under
	 * both locks.
	 */
	private TccmManager(Context context) {
		this.context = context;
		this.runner = new TaskRunner();

		synchronized (stateLock) {
			String val = PrefsStore.getPref(context, "tccm.cfg", "start");
			started = "1".equals(val);
			if (started) {
				startServices();
			}
		}
	}

	public static TccmManager getInstance(Context context) {
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new TccmManager(context);
			} else {
				instance.context = context;
			}
			return instance;
		}
	}

	/**
	 * A second call while already started does nothing, so services and jobs are not registered
	 * twice. The flag is saved before the services start, so a new process resumes them.
	 */
	public static void start3(Context context) {
		TccmManager tccm = getInstance(context);

		synchronized (stateLock) {
			if (!tccm.started) {
				tccm.started = true;
				PrefsStore.setPref(tccm.context, "tccm.cfg", "start", "1");
				tccm.startServices();
			}
		}
	}

	public static void stop2(Context context) {
		getInstance(context).halt();
	}

	private void startServices() {

		ContextEngineManager.getInstance(context).setListener(new ContextTriggerProcessor(context));
		PluginRegistry.getRegistry(context);
		GcmManager.getInstance(context).registerSenderId("YOUR_GCM_SENDER_ID", PPReceiver.class);

		BatchScheduler.scheduleDueBatches(context, new Date());

		scheduleJobs();

		TimeEngine.getInstance(context).updateAlarmDateForce(new Date(System.currentTimeMillis() + 10000));

		// The AppMetaFlags check overrides everything. Otherwise the saved pplogger_disuse option
		// decides between starting the logger and stopping it if it is running.
		if (!AppMetaFlags.isDisuseLogger(context)) {
			PPLogger.getLogger(context).setDataSource("userdata_device", true);
			PPLogger.getLogger(context).setDataSource("install_app", true);

			boolean isLoggerDisabled = "1".equals(PrefsStore.getPref(context, "tccm.cfg", "pplogger_disuse"));
			if (!isLoggerDisabled) {
				PPLogger.getLogger(context).start();
			} else {
				if (PPLogger.getLogger(context).getStartFlag()) {
					PPLogger.getLogger(context).stop();
				}
			}
		}
	}

	/**
	 * Both jobs are one-shot (interval 0), due 10000 ms from now and keyed by task name. Calling
	 * this again on a later start therefore replaces them rather than adding copies.
	 */
	private void scheduleJobs() {
		AreaMonitorTask areaMonitor = new AreaMonitorTask();
		JobManager.getInstance(context).addJob(areaMonitor, 10000, 0);
		QualityConfigTask qualityConfigTask = new QualityConfigTask();
		JobManager.getInstance(context).addJob(qualityConfigTask, 10000, 0);
	}

	/** Attempt to gracefully halt all tccm operations */
	public final void halt() {
		synchronized (stateLock) {
			if (started) {
				started = false;
				PrefsStore.setPref(context, "tccm.cfg", "start", "0");

				ContextEngineManager.getInstance(context).refresh();
				PluginRegistry.destroy();
				GcmManager.getInstance(context).unregisterSenderId("YOUR_GCM_SENDER_ID");
				BatchScheduler.removeBatchTasks(context);

				// Fresh instances are built only for their names, because JobManager keys jobs by
				// getName().
				JobManager.getInstance(context).removeJob(new AreaMonitorTask().getName());
				JobManager.getInstance(context).removeJob(new QualityConfigTask().getName());

				if (!AppMetaFlags.isDisuseLogger(context)) {
					if (PPLogger.getLogger(context).getStartFlag()) {
						PPLogger.getLogger(context).stop();
					}
				}
			}
		}
	}

	/** @param disuse true to stop logging, false to allow logging */
	public final void setLoggerDisabled(Boolean disuse) {
		synchronized (stateLock) {
			// persist the option
			PrefsStore.setPref(context, "tccm.cfg", "pplogger_disuse", disuse ? "1" : "0");

			// The option is saved before this check, and startServices reads it again on each
			// later start.
			if (!AppMetaFlags.isDisuseLogger(context)) {
				if (!disuse) {
					PPLogger.getLogger(context).start();
				} else {
					// client wants logging off; noop if the logger is not running
					if (PPLogger.getLogger(context).getStartFlag()) {
						PPLogger.getLogger(context).stop();
					}
				}
			}
		}
	}

	public final boolean isStarted() {
		synchronized (stateLock) {
			return started;
		}
	}

	public final void runPendingJobs() {
		Date now = new Date();
		// getDueJobs has already removed the due jobs and re-queued the repeating ones. A one-shot
		// job skipped below while stopped is therefore gone for good, while a repeating one comes
		// back after its interval.
		List<Task> jobs = JobManager.getInstance(context).getDueJobs(now);

		// some jobs should run when we are in suspend state...

		List<Task> jobsToRun = new ArrayList<Task>();
		boolean stopped = !isStarted();

		for (Task job : jobs) {

			Log.d("job"+job
					+" stopFlag:"+stopped
					+" job.canDoOnStop:"+job.isPersistent());

			if (stopped  &&  !job.isPersistent()) {
				continue; // discard/skip this one
			}
			jobsToRun.add(job);
		}
		// While started, every due job is passed on unfiltered.
		runner.runTasks(context, jobsToRun);
	}
}
