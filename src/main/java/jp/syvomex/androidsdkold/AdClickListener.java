package jp.syvomex.androidsdkold;

import android.os.AsyncTask;
import android.view.View;

import jp.syvomex.androidsdk.BootBrowser;

/** 通常バナー押下時遷移処理定義用クラス */
final class AdClickListener implements View.OnClickListener{
	// 外部クラス(AdLoadTask)のフィールドを使うために外部クラスの参照を保持
	private AdLoadTask owner;
	/**
	 * Kept so the click can ask the server for the redirect target.
	 */
	private final SendSocket socket;
	private final String link;
	private final BootBrowser browser;

	/** リダレクトクエリ実行処理に必要な変数をフィールドとして定義 */
	AdClickListener(AdLoadTask owner, SendSocket socket, String link, BootBrowser browser) {
		this.owner = owner;
		this.socket= socket;
		this.link  = link;
		this.browser = browser;
	}

    /** リダレクト処理・レスポンスヘッダの遷移先へリダイレクトする */
	@Override
	public final void onClick(View v){
		// Reads the x-eqs-url header from the response for link off the UI thread (network I/O).
		// Any failure here or in the redirect is dropped, so the tap does nothing.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try{
					final String x_EQS_URL=socket.getResponseHeader(0, link,"x-eqs-url");
					//遷移先へリダイレクト
					owner.sdk.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							browser.sendRedirect(x_EQS_URL,owner.sdk.activity);
						}
					});
				}catch(Exception e){
					//無視
				}
			}
		});
	}
}
