/*
 * On each message, opens url in the sdk's configured browser, waits 800 ms, starts
 * ProgressActivity carrying the browser timeout, and finishes sdk.activity.
 */
package jp.syvomex.androidsdk;

import android.os.Handler;
import android.os.Message;

/**
 * ブラウザを起動し、少し待ってからプログレス画面を起動します
 *
 */
final class DelayedLaunchHandler extends Handler {

	/**
	 * このクラスを所持する親のクラス
	 */
	EQSSdk sdk;
	/**
	 * リダイレクト対象URL
	 */
	private final String url;

	DelayedLaunchHandler(EQSSdk sdk, String url) {
		super();
		this.sdk = sdk;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message msg) {

		// ブラウザ起動
		sdk.activity.startActivity(new BrowserViewIntent(this, url));

		// The sleep blocks the handler's thread for the full 800 ms; an interrupt only cuts the
		// wait short, and the launches still follow.
		try {
			// 一応待つ
			Thread.sleep(800);
		} catch (InterruptedException e) {
		}
		// プログレスバー活性
		sdk.activity.startActivity(new ProgressActivityIntent(this, sdk.activity, ProgressActivity.class));
		// Activityを終了
		sdk.activity.finish();

	}
}
