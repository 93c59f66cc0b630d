/*
 * Click listener that redirects to a fixed URL through BootBrowser using the given activity, then
 * finishes that activity.
 */
package jp.syvomex.androidsdk;

import android.view.View;

final class RedirectOnClick implements View.OnClickListener {

	private CloudActivityD activity;
	/**
	 * 外部サイトリダイレクト用URL
	 */
	private final String url;
	/**
	 * ブラウザ起動用クラス
	 */
	private final BootBrowser browser;

	RedirectOnClick(CloudActivityD activity, BootBrowser browser, String url) {
		this.activity = activity;
		this.browser = browser;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		browser.sendRedirect(url, activity);
		activity.finish();
	}

}
