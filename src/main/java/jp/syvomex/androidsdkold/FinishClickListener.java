/*
 * Click listener that only finishes the CloudActivityD it was built with, closing that screen.
 */
package jp.syvomex.androidsdkold;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private CloudActivityD			activity;
	
	FinishClickListener(final CloudActivityD d_responder) {
		
		this.activity			= d_responder;
		return;
	}

	@Override
	public final void onClick(final View view) {
		 
		 activity.finish();
		 
		return;
	}
	
}
