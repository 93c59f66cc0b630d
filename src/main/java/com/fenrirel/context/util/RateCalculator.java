/*
 * Sums values added over a sliding window of one-minute buckets, where bucket 0 is the current
 * minute. Both public methods are synchronized and shift the window to the wall clock before
 * touching the buckets.
 */
package com.fenrirel.context.util;

import jp.pp.android.obfuscated.scheduling.TaskConfig;

public class RateCalculator {
	private double[] buckets;
	private int windowSize;
	private int lastMinute;
	private final TaskConfig clock;

	public RateCalculator (int windowSize, TaskConfig clock) {
		this.windowSize = windowSize;
		this.clock = clock;
		buckets = new double[windowSize];
	}

	private void advanceWindow() {
		int time = (int) (System.currentTimeMillis()/1000/60); //minutes passed since the epoch
		
		// Example with windowSize 5 and 2 minutes elapsed: buckets 2 to 4 take the old 0 to 2,
		// then 0 and 1 are zeroed. If the gap is at least windowSize, the copy loop does not run
		// and every bucket is zeroed.
		int minutesPassed = time - lastMinute;
		if(minutesPassed < 0) { //time was set back, we zero the buffer
			for(int i = 0; i < windowSize; i++) {
				buckets[i] = 0;
			}
		}
		else if(minutesPassed != 0) {
			for(int i = windowSize - 1; i >= minutesPassed; i--) {
				buckets[i] = buckets[i-minutesPassed];
			}
			for(int i = Math.min(minutesPassed -1, windowSize - 1); i >= 0; i--) {
				buckets[i] = 0;	
			}
		}
		 
		lastMinute = time;
	}

	public synchronized void addUsage(double diff) {
		advanceWindow();
		buckets[0] += diff;
	}

	public synchronized double getRate() {
		advanceWindow();
		
		double rate = 0;
		for(int i = 0; i < windowSize; i++) {
			rate += buckets[i];
		}
		return rate;
	}
}
