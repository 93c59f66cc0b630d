package jp.pp.android.obfuscated.backoff;

/**
 * Told when a task has run; it also gives the factor by which interval tasks stretch their
 * interval.
 */
public interface CompletionListener {

	void onCompleted();

	double getGrowthFactor();
}
