/*
 * On click, passes the stored URL and the CloudActivityD to BootBrowser.sendRedirect, then
 * finishes that activity to close its screen.
 */
package jp.syvomex.androidsdkold;

import android.view.View;

import jp.syvomex.androidsdk.BootBrowser;

final class RedirectClickListener implements View.OnClickListener {
    private CloudActivityD activity;
    private final BootBrowser browser;
    private final String            url;

	RedirectClickListener(final CloudActivityD d_responder,final BootBrowser browser, final String url) {
		 this.activity	= d_responder;
		 this.browser 	= browser;
		 this.url		= url;
		 return;
	}

	@Override
	public final void onClick(final View view) {
		 browser.sendRedirect(url, activity);
		 activity.finish();
		 return;
	}
}
