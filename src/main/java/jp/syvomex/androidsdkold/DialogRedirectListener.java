/*
 * Dialog button listener that sends the user to a fixed URL through BootBrowser.sendRedirect. It
 * uses the owning task's sdk.activity as read at click time, not at construction.
 */
package jp.syvomex.androidsdkold;

import android.content.DialogInterface;

import jp.syvomex.androidsdk.BootBrowser;

/** アラート押下時遷移処理定義用クラス */
final class DialogRedirectListener implements android.content.DialogInterface.OnClickListener{
	// 外部クラス(AdLoadTask)のフィールドを使うために外部クラスの参照を保持
	private AdLoadTask owner;
	private final BootBrowser browser;
	private final String url;
	DialogRedirectListener(AdLoadTask owner, BootBrowser browser, String url) {
		this.owner = owner;
		this.browser = browser;
		this.url = url;
	}
	/** リダレクト処理・指定URLへリダイレクトする */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		browser.sendRedirect(url, owner.sdk.activity);
	}
}
