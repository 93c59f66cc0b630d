/*
 * Keeps a time-ordered list of one-shot and repeating jobs and persists it by Java serialization
 * to ppsdk/jobs.obj under the app files directory. It also arms a single broadcast alarm to
 * PPReceiver for the earliest job. Jobs enter through addJob or addFirstJob, which replace any job
 * with the same key, insert it by time and rewrite the file. getDueJobs drains the due head of the
 * list, re-inserts repeating jobs one interval after the given time and re-arms the alarm. Every
 * public mutator synchronizes on the static instanceLock, which also guards singleton creation.
 */
package jp.pp.android.push2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.pp.android.obfuscated.task.Task;
import jp.pp.android.tccm.logging.Log;

public final class JobManager {

	private static JobManager instance;
	private static Object instanceLock = new Object();
	private final String firstJobPrefix = "first_";
	/**
	 * Orders jobs by scheduledTime only. jobList must stay sorted ascending by this value for the
	 * binary search in insertSchedule and for the head-first scans to be correct.
	 */
	private final JobTimeComparator timeComparator = new JobTimeComparator();
	private final String jobFilePath = "/ppsdk/jobs.obj";
	private Context context;
	private ExecutorService executor;
	/**
	 * Kept ascending by scheduledTime, so the head is the next job due. The whole list is written
	 * to the file after each change.
	 */
	private LinkedList<ScheduleInfo> jobList;

	/**
	 * The manager is created once and loads the saved jobs at that point. Later calls only swap in
	 * the newest Context, so the file is not read again.
	 */
	public static JobManager getInstance(Context context) {
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new JobManager(context);
			} else {
				instance.context = context;
			}
			return instance;
		}
	}

	private JobManager(Context context) {
		this.context = context;
		executor = Executors.newFixedThreadPool(3);

		// A missing, unreadable or wrong-typed file falls through to the empty list below. The
		// cast checks only that the top-level object is a LinkedList, not the type of its
		// elements.
		String path = this.context.getFilesDir().getPath() + jobFilePath;
		File scheduleObj = new File(path);
		FileInputStream fin = null;

		try {
			fin = new FileInputStream(scheduleObj);
			ObjectInputStream oin = new ObjectInputStream(fin);

			@SuppressWarnings("unchecked")
			LinkedList<ScheduleInfo> fileRead = (LinkedList<ScheduleInfo>) oin.readObject();
			jobList = fileRead;
			Log.d("ScheduleManager#restoreJobs scheduleInfoList:" + jobList);

			oin.close();
			fin.close();
		} catch (IOException | ClassNotFoundException | ClassCastException ex) {
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}

		if (jobList == null) {
			jobList = new LinkedList<ScheduleInfo>();
		}

		// Arms the alarm for the earliest restored job, so a list read back from disk is acted on
		// even if no job is added in this process.
		if (jobList.size() > 0) {
			ScheduleInfo info = jobList.get(0);
			resetAlarm(info.scheduledTime);
		}
	}

	/**
	 * Binary search by time: a miss returns -(insertion point)-1, which is turned back into the
	 * insertion point. On a tie the new job goes at the found index, ahead of that equal-time job.
	 * Example: with times [100, 300], inserting 200 gives -2, so i = 1 and the list becomes [100,
	 * 200, 300]. Callers treat index 0 as the signal that the alarm must move.
	 */
	private int insertSchedule(ScheduleInfo info) {
		int i = Collections.binarySearch(jobList, info, timeComparator);
		if (i < 0) {
			i = -1 - i;
		}
		jobList.add(i, info);
		return i;
	}

	/**
	 * The fixed request code -334, the action and the package make every call produce the same
	 * PendingIntent. With FLAG_UPDATE_CURRENT, each set replaces the prior alarm rather than
	 * adding another. RTC does not wake a sleeping device; the broadcast waits until the device
	 * wakes.
	 */
	private void resetAlarm(long date) {
		Log.d("ScheduleManager#resetAlarmManagerIntent time:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(date)));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, PPReceiver.class);
		intent.setAction("jp.pp.android.schedulemanager.update.time");
		intent.setPackage(context.getPackageName());
		alarmManager.set(AlarmManager.RTC, date, PendingIntent.getBroadcast(context, -334, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	/** Persists job list state to filesystem */
	private void saveJobs() {
		String path = context.getFilesDir().getPath() + jobFilePath;
		File scheduleObj = new File(path);
		FileOutputStream fout = null;

		try {

			// Rewrites the whole list each time, and mkdirs creates the ppsdk directory on the
			// first save. IOExceptions are swallowed, so the file keeps its older contents until
			// the next successful save.
			scheduleObj.getParentFile().mkdirs();
			fout = new FileOutputStream(scheduleObj);
			ObjectOutputStream oos = new ObjectOutputStream(fout);
			oos.writeObject(jobList);
			oos.close();
			fout.close();

		} catch (IOException ex) {
		}
	}

	/**
	 * Removing by key first (equals compares taskKey only) keeps one entry per key, so re-adding a
	 * job reschedules it. The alarm moves only when the new job lands at the head. Example: a
	 * delay of 10000 at now = 1,000,000 gives scheduledTime 1,010,000.
	 */
	private void insertJob(String taskKey, Task scheduleTask, long delay, long interval) {
		long scheduledTime = System.currentTimeMillis() + delay;
		ScheduleInfo info = new ScheduleInfo();
		info.taskKey = taskKey;
		info.scheduleTask = scheduleTask;
		info.scheduledTime = scheduledTime;
		info.interval = interval;

		jobList.remove(info);
		int pos = insertSchedule(info);
		if (pos == 0) {
			resetAlarm(info.scheduledTime);
		}
		saveJobs();
	}

	/** Get jobs due at input date and reschedule the repeating ones. */
	public final List<Task> getDueJobs(Date updateDate) {
		Log.d("JobManager#updateDate " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(updateDate));
		synchronized (instanceLock) {
			List<Task> list = new ArrayList<Task>();

			List<ScheduleInfo> deletedTask = new ArrayList<ScheduleInfo>();
			ScheduleInfo nextInfo = null;
			long currentTime = updateDate.getTime();

			// The scan stops at the first job still in the future, because the sort order means
			// nothing after it is due. A job at exactly currentTime counts as due.
			while (jobList.size() > 0) {
				ScheduleInfo info = jobList.getFirst();

				if (info == null || info.scheduledTime > currentTime) {
					break;
				} else {
					Log.d("TASK INFO:" + info.taskKey + "/" + info.scheduledTime + "/" + info.scheduleTask + "/" + info.interval);
					jobList.remove(0);
					deletedTask.add(info);
				}
			}

			for (int i = 0; i < deletedTask.size(); i++) {
				ScheduleInfo taskinfo = deletedTask.get(i);
				list.add(taskinfo.scheduleTask);
				// The next run is counted from updateDate, not from the old scheduled time, so
				// several missed runs collapse into one. Example: interval 60000, due at 1000,
				// updated at 5000 gives a next run at 65000.
				taskinfo.scheduledTime = currentTime + taskinfo.interval;
			}

			// One-shot jobs (interval 0) are dropped here. nextInfo ends up as the latest
			// re-insert that landed at index 0, which is therefore the current head.
			for (ScheduleInfo info : deletedTask) {
				if (0 != info.interval) {
					if (insertSchedule(info) == 0) {
						nextInfo = info;
					}
				}
			}
			// If no re-inserted job took the head, the untouched remainder of the list decides the
			// alarm. With an empty list, no new alarm is set.
			if (null == nextInfo && jobList.size() > 0) {
				nextInfo = jobList.getFirst();
			}

			if (nextInfo != null) {
				resetAlarm(nextInfo.scheduledTime);
			}

			saveJobs();


			return list;
		}
	}

	/**
	 * A probe carrying only taskKey finds the entry because equals compares keys alone.
	 * LinkedList.remove drops the first match.
	 */
	public final void removeJob(String taskKey) {
		if (null == context || taskKey == null) {
			return;
		}
		synchronized (instanceLock) {

			ScheduleInfo scheduler = new ScheduleInfo();
			scheduler.taskKey = taskKey;
			jobList.remove(scheduler);

			saveJobs();


		}
	}

	/** Should/could be processed immediately. */
	public final void addFirstJob(Task scheduleTask) {
		// The first_ prefix keeps this entry from replacing the job that addJob stores under the
		// plain task name. A delay and interval of 0 make it one-shot and due at the next
		// getDueJobs call. Non-Serializable tasks are skipped because the list is saved by Java
		// serialization.
		if (context == null || scheduleTask == null || (scheduleTask instanceof Serializable) == false) {
			return;
		}
		synchronized (instanceLock) {
			insertJob(firstJobPrefix + scheduleTask.getName(), scheduleTask, 0, 0);
		}
	}

	/**
	 * Keyed by the task's name, so adding another task with the same name replaces the earlier
	 * entry. delay is in milliseconds from now. An interval of 0 gives a one-shot job; otherwise
	 * the job repeats that many milliseconds after each getDueJobs run that returns it.
	 */
	public final void addJob(Task scheduleTask, long delay, long interval) {
		if (context == null || scheduleTask == null || (scheduleTask instanceof Serializable) == false) {
			return;
		}
		synchronized (instanceLock) {
			insertJob(scheduleTask.getName(), scheduleTask, delay, interval);
		}
	}

	/**
	 * Persisted record of one job, whose identity is taskKey alone. equals returns false when
	 * either key is null, so an entry without a key cannot be matched for removal.
	 */
	private static final class ScheduleInfo implements Serializable {

		/**
		 * Fixed value, so jobs.obj files written before later edits to this class still
		 * deserialize.
		 */
		private static final long serialVersionUID = -5104158230199285306L;
		String taskKey;
		Task scheduleTask;
		long scheduledTime;
		long interval;

		@Override
		public final boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}

			if ((obj instanceof ScheduleInfo) == false) {
				return false;
			}
			ScheduleInfo info = (ScheduleInfo) obj;
			if (taskKey != null && info.taskKey != null) {
				return taskKey.equals(info.taskKey);
			}

			return false;
		}

		@Override
		public final int hashCode() {
			return taskKey.hashCode();
		}

		@Override
		public final String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("taskKey:");
			builder.append(taskKey);
			builder.append(" scheduleTask:");
			builder.append(scheduleTask);
			return builder.toString();
		}
	}

	/**
	 * Orders by scheduledTime only and returns 0 for equal times even when the keys differ. It is
	 * used for sorting, not for identity.
	 */
	public static final class JobTimeComparator implements Comparator<Object> {

		@Override
		public final int compare(Object object1, Object object2) {
			ScheduleInfo info1 = (ScheduleInfo) object1;
			ScheduleInfo info2 = (ScheduleInfo) object2;

			long aTime = info1.scheduledTime;
			long bTime = info2.scheduledTime;

			if (aTime == bTime) {
				return 0;
			}

			return aTime > bTime ? 1 : -1;
		}

	}

}
