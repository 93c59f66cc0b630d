package jp.syvomex.androidsdk;

import android.os.AsyncTask;
import android.view.View;

final class ResponseRedirectOnClick implements View.OnClickListener {

	private AdFetchTask adTask;
	/**
	 * ソケット通信
	 */
	private final SendSocket ss;
	/**
	 * Redirect先URL
	 */
	private final String url;
	/**
	 * ブラウザ起動用クラス
	 */
	private final BootBrowser bw;

	ResponseRedirectOnClick(AdFetchTask task, SendSocket ss, String url, BootBrowser bw) {
		this.adTask = task;
		this.ss = ss;
		this.url = url;
		this.bw = bw;
	}

	@Override
	public final void onClick(View v) {
		// Fetches the x-eqs-url response header for the ad link off the UI thread (network I/O),
		// then redirects there on it. Any failure leaves the click without effect.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String to_url = ss.getResponseHeader(0, url, "x-eqs-url");
					adTask.sdk.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							bw.sendRedirect(to_url, adTask.sdk.activity);
						}
					});
				} catch (Exception sendsocket_error) {
					return;
				}
			}
		});
	}

}
