/*
 * Steps the progress dialog through a self-reposting message loop that begins once a first message
 * arrives. Each message shows the current progress, adds maxProgress, and reposts itself after
 * maxProgress ms. When progress reaches maxTime it closes the dialog and finishes the activity.
 * For example, maxTime 3000 and maxProgress 1000 show 0, 1000 and 2000, then finish.
 */
package jp.syvomex.androidsdkold;

import android.os.Handler;
import android.os.Message;

/** プログレス画面用プログレスハンドラ
 * 進捗が最大値に達するまで遅延メッセージを繰り返し送る*/
final class ProgressHandler extends Handler{
	private ProgressActivity activity;
	ProgressHandler(ProgressActivity activity){
		super();
		this.activity=activity;
	}
	/** プログレス処理handleMessage実行毎にDialogを進める */
	@Override
	public final void handleMessage(Message msg) {
		activity.progressDialog.setProgress(activity.progress);
		activity.progress+=activity.maxProgress;
		if(activity.progress<activity.maxTime){
			sendEmptyMessageDelayed(1, activity.maxProgress);
		}else{
			if(activity.progressDialog!=null&&activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
			activity.finish();
		}
	}
}
