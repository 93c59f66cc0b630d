/*
 * Click listener that finishes the given CloudActivityD, whichever view was clicked.
 */
package jp.syvomex.androidsdk;

import android.view.View;

final class FinishOnClick implements View.OnClickListener {

	private CloudActivityD activity;

	FinishOnClick(CloudActivityD activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
