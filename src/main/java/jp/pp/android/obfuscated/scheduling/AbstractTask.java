package jp.pp.android.obfuscated.scheduling;

/**
 * A unit of scheduled work: runTask() executes it and reports the outcome to onFinished or
 * onFailure.
 */
public abstract class AbstractTask {

	public abstract void execute() throws Exception;

	protected abstract void onFailure(Throwable e);

	protected abstract void onFinished();

	public abstract String getName();

	public abstract long getNextRunTime();

	public final void runTask() {
		try {
			execute();
		} catch (Throwable e) {
			onFailure(e);
			return;
		}
		onFinished();
	}
}
