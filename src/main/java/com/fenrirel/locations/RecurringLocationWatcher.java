package com.fenrirel.locations;

import java.util.Iterator;

public interface RecurringLocationWatcher {

	void addAppListener(RecurringLocationListener listener);

	void removeAppListener(RecurringLocationListener listener);

	RecurringLocation getRecurringLocation(String id);

	Iterator<RecurringLocation> getRecurringLocations();
}
