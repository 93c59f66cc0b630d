/*
 * Click listener that starts a prepared Intent through BootBrowser, passing the application
 * context rather than the activity, and then finishes the activity.
 */
package jp.syvomex.androidsdk;

import android.content.Intent;
import android.view.View;

/**
 * クリック時にIntentを起動するリスナ
 *
 */
final class StartIntentOnClick implements View.OnClickListener {

	private CloudActivityD activity;
	/**
	 * Intent
	 */
	private final Intent intent;
	/**
	 * ブラウザ起動用
	 */
	private final BootBrowser browser;

	StartIntentOnClick(CloudActivityD activity, BootBrowser browser, Intent intent) {
		this.activity = activity;
		this.browser = browser;
		this.intent = intent;
	}

	@Override
	public final void onClick(View v) {
		browser.mStartActivity(intent, activity.getApplicationContext());
		activity.finish();
	}

}
