/*
 * Shows a progress dialog over a custom background layout and queues a first message for a
 * ProgressHandler after a short delay. On pause it dismisses the dialog, cancels pending messages
 * and finishes the activity.
 */
package jp.syvomex.androidsdkold;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

public class ProgressActivity extends Activity {

	ProgressDialog progressDialog;

	int progress = 0;
	int maxProgress = 100;
	int maxTime;

	Handler msgHandler;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		this.getApplicationContext();
		
		// 最大時間をインテントから取得
		Intent intent = getIntent();
		// Read from the launching intent; 0 when the extra is absent.
		maxTime = intent.getIntExtra("thisMaxTime", 0);
		
		msgHandler = new ProgressHandler(this);

		BackgroundLinearLayout bglinear = new BackgroundLinearLayout(this, this);
		this.setContentView(bglinear, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		progressDialog = new LoadingProgressDialog(this, this);
		progressDialog.show();

		// progress advances by maxProgress, 100, and the same 100 is the delay in milliseconds
		// before message 1.
		progress = progress + maxProgress;
		msgHandler.sendEmptyMessageDelayed(1, maxProgress);

	}

	
	@Override
	public void onPause() {
		super.onPause();

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (msgHandler != null) {
			// Passing null removes every pending callback and message, so no update runs after
			// finish.
			msgHandler.removeCallbacksAndMessages(null);
		}
		finish();

	}

}
