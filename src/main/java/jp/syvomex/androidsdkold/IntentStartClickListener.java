/*
 * On click, hands the stored intent and the activity's application context to
 * BootBrowser.mStartActivity, then finishes the activity so that its screen closes after the
 * launch.
 */
package jp.syvomex.androidsdkold;

import android.content.Intent;
import android.view.View;

import jp.syvomex.androidsdk.BootBrowser;

final class IntentStartClickListener implements View.OnClickListener {
	private CloudActivityD			activity;
	private final BootBrowser browser;
	private final Intent intent;
	
	IntentStartClickListener(final CloudActivityD d_responder,
									final BootBrowser browser, final Intent intent) {
		
		this.activity			= d_responder;
		this.browser 			= browser;
		this.intent				= intent;
		return;
	}

	@Override
	public final void onClick(final View view) {
		 
		browser.mStartActivity(intent, activity.getApplicationContext());
		activity.finish();
		
		return;
	}
	
}
