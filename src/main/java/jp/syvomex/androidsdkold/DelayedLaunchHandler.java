/*
 * When it gets a message, opens a URL in the SDK's chosen browser, waits briefly, then starts
 * ProgressActivity in a new task and finishes the SDK activity.
 */
package jp.syvomex.androidsdkold;

import android.os.Handler;
import android.os.Message;

/**
 * リダイレクトを遅らせるハンドラ
 *
 */
final class DelayedLaunchHandler extends Handler {
	EQSSdk	sdk;
    private final String url;
    DelayedLaunchHandler(EQSSdk osdk,final String url) {
    	sdk		=	osdk;
    	this.url = url;
    	
    }
    
    @Override
    public final void handleMessage(final Message msg) {

        // ブラウザを起動
        sdk.activity.startActivity(new ViewUrlIntent(this, url));

        // プログレス表示のためにちょっと時間稼ぐ

        try {
			// Blocks the handler's thread for 800 ms so that the browser starts before the
			// progress screen shows.
			Thread.sleep(800);
		} catch (InterruptedException e) {
		}

        // 自アプリのProgressActivityを起動し、自アプリをこれで最後に
        sdk.activity.startActivity(new ProgressIntent(this, sdk.activity, ProgressActivity.class));
        sdk.activity.finish();
    }
}
