package com.fenrirel.context.applicationhistory;

import java.util.Iterator;

public interface AppWatcher {

	void addAppListener(AppListener listener);

	void removeAppListener(AppListener listener);

	Iterator<AppInfo> getApps();
}
