/*
 * On click, asks BootBrowser to start the activity named by the stored string, with the stored
 * extra, from the CloudActivityD, then finishes that activity.
 */
package jp.syvomex.androidsdkold;

import android.view.View;

import jp.syvomex.androidsdk.BootBrowser;

final class StartActivityClickListener implements View.OnClickListener {
	private CloudActivityD			activity;
	private final BootBrowser browser;
	/**
	 * Name of the activity to start, passed unchanged to mStartActivity.
	 */
	private final String 				acitivy;
	private final String 				extra;
	
	StartActivityClickListener(final CloudActivityD d_responder,
									final BootBrowser browser, final String acitivy,
									final String extra) {
		 
		this.activity			= d_responder;
		this.browser 			= browser;
		this.acitivy				=acitivy;
		this.extra				=extra;
		return;
	}

	@Override
	public final void onClick(final View view) {
		 
		browser.mStartActivity(acitivy, extra, activity);
		activity.finish();
		
		return;
	}
	
}
