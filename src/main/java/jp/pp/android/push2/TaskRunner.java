/*
 * Runs tasks on a fixed pool of three threads. Each task's name is registered with TccmJobRegistry
 * on the calling thread before submission and unregistered in a finally block once the task ends.
 */
package jp.pp.android.push2;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.pp.android.obfuscated.task.Task;

public final class TaskRunner {

	private final ExecutorService executor;

	TaskRunner() {
		this.executor = Executors.newFixedThreadPool(3);
	}

	public final void runTasks(
			final Context context,
			List<Task> tasks) {
		if (this.executor == null) {
			return;
		}
		for (final Task task : tasks) {
			TccmJobRegistry.getInstance(context).register(task.getName());
			this.executor.execute(new Runnable() {

				@Override
				public void run() {
					try {
						task.execute(context);
					} catch (Exception e) {
					} finally {
						TccmJobRegistry.getInstance(context).unregister(
								task.getName());
					}
				}
			});
		}
	}
}
