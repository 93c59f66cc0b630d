/*
 * Dialog button listener that redirects to a fixed URL through BootBrowser, reading the activity
 * from the task's sdk at click time rather than at construction.
 */
package jp.syvomex.androidsdk;

import android.content.DialogInterface;

final class DialogRedirectListener implements DialogInterface.OnClickListener {

	private AdFetchTask adTask;
	/**
	 * 外部ブラウザを起動するためのクラス
	 */
	private final BootBrowser bw;
	/**
	 * 外部サイトリダイレクト用URL
	 */
	private final String url;

	DialogRedirectListener(AdFetchTask adTask, BootBrowser bw, String url) {
		this.adTask = adTask;
		this.bw = bw;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		bw.sendRedirect(this.url, adTask.sdk.activity);
	}

}
