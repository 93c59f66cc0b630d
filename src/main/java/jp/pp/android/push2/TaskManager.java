package jp.pp.android.push2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import jp.pp.android.obfuscated.task2.BaseTask;
import jp.pp.android.tccm.logging.Log;

public final class TaskManager {

	private static String taskAction = "jp.profilepassport.android.taskmanager.action";

	private ExecutorService workerPool;
	private ExecutorService cachedPool;

	private Context context;
	private PendingIntent alarmIntent;
	private LinkedList<TaskInfo> taskList;
	private final TaskTimeComparator timeComparator = new TaskTimeComparator();
	private HashMap<String, TaskInfo> taskMap;

	public static TaskManager instance = new TaskManager();

	private TaskManager() {
	}

	public synchronized void init(Context con) {
		this.context = con;

		workerPool = Executors.newFixedThreadPool(3);
		cachedPool = Executors.newCachedThreadPool();

		Intent intent = new Intent(taskAction);
		intent.setPackage(context.getPackageName());
		int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		alarmIntent = PendingIntent.getBroadcast(context, -102, intent, flag);
		taskList = new LinkedList<TaskInfo>();
		taskMap = new HashMap<String, TaskInfo>();
		IntentFilter filter = new IntentFilter(taskAction);
		try {
			context.unregisterReceiver(alarmReceiver);
		} catch (IllegalArgumentException e) {
			// pass
		}
		ContextCompat.registerReceiver(context, alarmReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public synchronized void shutdown() {
		if (context == null) {
			return;
		}

		// Halt pools immediately and release the wake locks held for pending tasks.
		// this may cause transient inconsistent state in one or more of 
		// the active/ending tasks.

		shutdownPool(workerPool);
		workerPool = null;
		shutdownPool(cachedPool);
		cachedPool = null;

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmIntent);
		alarmIntent = null;
		taskList.clear();
		taskList = null;
		taskMap.clear();
		taskMap = null;
		try {
			context.unregisterReceiver(alarmReceiver);
		} catch (IllegalArgumentException e) {
			// pass
		}
		context = null;
	}

	/** Handle broadcast received when alarm initiated by scheduleTask(BaseTask, long, long, String) fires. */
	private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {

		@Override
		public final void onReceive(Context context, Intent intent) {
			Log.d("TaskManager#onReceive:alarmReceiver" + intent.getAction());
			ArrayList<TaskInfo> executeTaskList = new ArrayList<TaskInfo>();
			long currentTime = new Date().getTime();

			synchronized (TaskManager.this) {
				if (TaskManager.this.context == null) {
					// skip processing because we don't have a task list
					return;
				} else {
					// remove all tasks that need to run now, currentTime determines 'now' (don't use alarm date)
					while (taskList.size() > 0) {
						TaskInfo info = taskList.getFirst();
						if (info == null || info.scheduledTime > currentTime) {
							break;
						} else {
							Log.d("TASK INFO:" + info.key + "/" + info.scheduledTime + "/" + info.task + "/" + info.interval);
							taskList.remove(0);
							executeTaskList.add(info);
						}
					}
				}
			}

			// run each overdue task (as soon as we're ready)
			for (int i = 0; i < executeTaskList.size(); i++) {
				TaskInfo info = executeTaskList.get(i);
				Log.d("Register task:" + info.key);
				runTask(info.task);

				// update all future executions of this task with new following date
				info.scheduledTime = currentTime + info.interval;
			}

			synchronized (TaskManager.this) {
				if (TaskManager.this.context == null) {
					// skip processing because we don't have a task list
					return;
				} else {
					// re-add all the tasks that need to re-run back in to alarm schedule
					TaskInfo nextInfo = null;
					for (int i = 0; i < executeTaskList.size(); i++) {
						TaskInfo info = executeTaskList.get(i);
						if (insertSorted(info) == 0) {
							nextInfo = info;
						}
					}

					//reset alarm manager
					if (null == nextInfo && taskList.size() > 0) {
						nextInfo = taskList.getFirst();
					}
					if (nextInfo != null) {
						setAlarm(nextInfo.scheduledTime);
					}
				}
			}
		}
	};

	public synchronized void removeTask(String taskKey) {
		if (null == context) {
			return;
		}
		if (taskKey == null) {
			return;
		}

		TaskInfo taskInfo = taskMap.get(taskKey);
		if (null == taskInfo) {
			// no such task
			Log.d("null == info keyInfoHash:" + taskMap);
		} else {
			taskMap.remove(taskKey);
			taskList.remove(taskInfo);
			Log.d("keyInfoHash:" + taskMap);
			Log.d("scheduleInfoList:" + taskList);
		}
	}

	public static final class TaskTimeComparator implements Comparator<Object> {

		@Override
		public final int compare(Object object1, Object object2) {
			TaskInfo info1 = (TaskInfo) object1;
			TaskInfo info2 = (TaskInfo) object2;

			long aTime = info1.scheduledTime;
			long bTime = info2.scheduledTime;

			if (aTime == bTime) {
				return 0;
			}

			return aTime > bTime ? 1 : -1;
		}

	}

	public synchronized void runTask(BaseTask task) {
		if (context == null) {
			return;
		}
		try {
			WakeLockManager.acquire(context, task);
			workerPool.execute(task);
		} catch (RejectedExecutionException ex) {
			WakeLockManager.release(task);
			Log.d("TaskManager.registTask() Error!", ex);
		}
	}

	public synchronized void scheduleTask(BaseTask task, long delayTime, long interval, String key) {
		if (context == null) {
			return;
		}

		long triggerTime = System.currentTimeMillis() + delayTime;
		TaskInfo info = taskMap.get(key);
		if (null != info) {
			taskMap.remove(key);
			taskList.remove(info);
		}

		// add new task info, kept sorted by scheduled time
		info = new TaskInfo();
		info.key = key;
		info.task = task;
		info.scheduledTime = triggerTime;
		info.interval = interval;
		taskMap.put(key, info);

		// if this is the first task, add alarm
		if (insertSorted(info) == 0) {
			setAlarm(info.scheduledTime);
		}
	}

	public synchronized void runFrontTask(BaseTask task) {
		if (context == null) {
			return;
		}
		try {
			cachedPool.execute(task);
		} catch (RejectedExecutionException ex) {
			Log.d("TaskManager.registFrontTask Error!", ex);
		}
	}

	// helpers

	/** Insert new task sorted by scheduled time, return insertion index */
	private int insertSorted(TaskInfo info) {
		int index = Collections.binarySearch(taskList, info, timeComparator);
		if (index < 0) {
			index = -1 - index;
		}
		taskList.add(index, info);
		return index;
	}

	private void setAlarm(long time) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, time, alarmIntent);
	}

	/** Makes sure any leftover wake locks will be released after shutdown of pool */
	private static void shutdownPool(ExecutorService p) {
		p.shutdown();
		List<Runnable> l = p.shutdownNow();
		for (Runnable r : l) {
			try {
				BaseTask task = (BaseTask) r;
				WakeLockManager.release(task);
			} catch (ClassCastException ex) {
				Log.e("TaskManager#shutdownPool ClassCastException");
			}
		}
	}

	// helper types

	private static final class TaskInfo {

		String key;
		BaseTask task;
		long scheduledTime;
		long interval;
	}

}
