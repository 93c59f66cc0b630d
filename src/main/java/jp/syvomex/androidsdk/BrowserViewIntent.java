/*
 * Builds a VIEW intent for a URL, aimed explicitly at the browser package and class stored on the
 * handler's sdk, with the URL also put in EXTRA_TEXT.
 */
package jp.syvomex.androidsdk;

import android.content.Intent;
import android.net.Uri;

/**
 * インテントを生成し、ブラウザの起動対象を指定します
 *
 */
final class BrowserViewIntent extends Intent {

	/**
	 * 外部ブラウザを起動、パッケージ名とクラス名はEQSSdkに格納されたものを使う
	 * @param handler DelayedLaunchHandlerクラス
	 * @param url リダイレクトさせたいURL
	 */
	BrowserViewIntent(DelayedLaunchHandler handler, String url) {
		super();
		setAction(Intent.ACTION_VIEW);
		setClassName(handler.sdk.browserPackage, handler.sdk.browserClass);
		setData(Uri.parse(url));
		putExtra(Intent.EXTRA_TEXT, url);
	}
}
