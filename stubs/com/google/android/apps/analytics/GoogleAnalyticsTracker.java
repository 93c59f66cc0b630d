/*
 * Stand-in for the old Google Analytics tracker (an analytics service, not served by any registry):
 * it keeps the session's custom variables and counts what the app tracks, and sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private String accountId;
	private final Map<Integer, String> customVars = new HashMap<>();
	private final List<String> tracked = new ArrayList<>();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		this.accountId = accountId;
		customVars.clear();
	}

	public boolean setCustomVar(int index, String name, String value) {
		if (accountId == null) {
			return false;
		}
		customVars.put(index, name + "=" + value);
		return true;
	}

	public void trackPageView(String page) {
		tracked.add(page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		tracked.add(category + "/" + action + "/" + label + "/" + value);
	}

	public void stopSession() {
		accountId = null;
	}
}
