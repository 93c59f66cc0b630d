package com.zalsavo.faar.service.user;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.dorrizo.usercontext.prefs.TimeZoneStore;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;
import jp.pp.android.obfuscated.scheduling.TaskConfig;

import java.util.List;

/**
 * Rate-limits time zone changes: at most three within a six-hour window are accepted, and
 * timestamps persist through the store.
 */
public class TimeZoneChangeLimiter {
	private static final TaggedLogger LOG = LoggerFactory.getLogger(TimeZoneChangeLimiter.class.getName());
	
	/**
	 * 6 * 3600 * 1000 = 21,600,000 ms.
	 */
	private static long windowMillis = 6 * 3600 * 1000; //6 hours
	
	
	private TaskConfig settings;
	private TimeZoneStore store;
	
	private List<Long> changeTimestamps; // we cap this list so it won't grow too big.

	public TimeZoneChangeLimiter(TimeZoneStore store, TaskConfig settings) {
		this.store = store;
		this.settings = settings;
		
		this.changeTimestamps = store.getTimeZoneChanges();
	}

	public final boolean tryRecordChange() {
		// Add the current timestamp
		changeTimestamps.add(System.currentTimeMillis());
		
		// Trim timestamps on window expiry
		while(changeTimestamps.size() > 4 || (changeTimestamps.size() > 0 && changeTimestamps.get(0) < System.currentTimeMillis() - windowMillis)){
			changeTimestamps.remove(0);
		}

		// Rejected attempts are also recorded, so repeated changes keep the limiter closed.
		store.setTimeZoneChanges(changeTimestamps);

		// Check whether there are too many changes
		if(changeTimestamps.size() > 3){
			LOG.logDebug("Too many timezone changes: {}", changeTimestamps);
			return false;
		} else{
			return true;
		}
	}
	
}
