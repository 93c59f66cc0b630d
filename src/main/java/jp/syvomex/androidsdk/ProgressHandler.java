/*
 * Drives ProgressActivity's timer: each message shows the current progress and advances it by
 * step, then reschedules itself step ms later until maxTime is reached, when it dismisses the
 * dialog and finishes the activity.
 */
package jp.syvomex.androidsdk;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {

	/**
	 * このクラスを所持する親のクラス
	 */
	private ProgressActivity activity;

	ProgressHandler(ProgressActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		activity.progressDialog.setProgress(activity.progress);
		// Progress is shown before it is advanced: with step 500 and maxTime 1000, the dialog
		// shows 0, then 500, then progress becomes 1000 and the activity finishes.
		activity.progress += activity.step;

		// 最大値に達した時の動作
		if (activity.progress < activity.maxTime) {
			// stepミリ秒後に再度Messageを送る
			this.sendEmptyMessageDelayed(1, activity.step);
		} else {
			// 処理中ダイアログが消えゆく処理
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}

			activity.finish();
		}
	}
}
