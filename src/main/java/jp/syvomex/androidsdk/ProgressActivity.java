/*
 * Shows a progress dialog over a white background layout and starts a ProgressHandler tick.
 * maxTime comes from the thisMaxTime extra. onCreate adds step (100) to progress and posts message
 * 1 after step ms. onPause dismisses the dialog, clears pending messages and finishes, so leaving
 * the screen ends the activity.
 */
package jp.syvomex.androidsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

public class ProgressActivity extends Activity {
	
	ProgressDialog progressDialog;
	
	
	int step = 100;
	int progress = 0;
	
	int maxTime;

	Handler hidde;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getApplicationContext();
		Intent intent = this.getIntent();
		// 0 when the extra is absent.
		maxTime = intent.getIntExtra("thisMaxTime", 0);
		
		hidde = new ProgressHandler(this);
		
		WhiteBackgroundLayout whiteBackgroundLayout = 
				new WhiteBackgroundLayout(this, this);
		
		this.setContentView(whiteBackgroundLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		progressDialog = new ProgressBarDialog(this, this);
		
		progressDialog.show();
		
		progress += step;
		// progress is already 100 when the first message, delayed by 100 ms, is posted.
		hidde.sendEmptyMessageDelayed(1, step);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (hidde != null) {
			// Removing every pending message stops further ticks after finish.
			hidde.removeCallbacksAndMessages(null);
		}
		finish();
	}
}
