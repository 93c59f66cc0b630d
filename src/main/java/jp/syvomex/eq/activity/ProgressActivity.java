/*
 * Sets up nothing beyond the default activity. onDestroy stops the analytics session when a
 * tracker is set, and onKeyDown consumes every key.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class ProgressActivity extends Activity {

	 Context context;

	 ProgressDialog progressDialog;

	 private GoogleAnalyticsTracker gaTracker;

	final int MESSAGE_ID = 10;

	Handler mHandler;
	private int thisMaxTime;
	boolean reboot = false;


    public void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    }

	public void onDestroy() {
		super.onDestroy();

	    if (gaTracker != null) gaTracker.stopSession();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true for every code means even the back key cannot close this screen.
	    return (true);
	}

}
