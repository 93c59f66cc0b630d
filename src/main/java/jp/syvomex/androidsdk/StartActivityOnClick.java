/*
 * Click listener that asks BootBrowser to start an activity from url and extra through the given
 * CloudActivityD, then finishes that activity.
 */
package jp.syvomex.androidsdk;

import android.view.View;

final class StartActivityOnClick implements View.OnClickListener {

	private CloudActivityD activity;
	private final String url;
	private final String extra;
	/**
	 * ブラウザ起動用クラス
	 */
	private final BootBrowser browser;

	StartActivityOnClick(CloudActivityD activity, BootBrowser browser, String url, String extra) {
		this.activity = activity;
		this.browser = browser;
		this.url = url;
		this.extra = extra;
	}

	@Override
	public final void onClick(View v) {
		browser.mStartActivity(url, extra, activity);
		activity.finish();
	}

}
