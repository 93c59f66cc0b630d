/*
 * Non-cancelable horizontal progress dialog whose maximum and starting value are read once, at
 * construction, from the activity's maxTime and progress fields.
 */
package jp.syvomex.androidsdk;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 横型プログレスバーで処理中を表すダイアログです
 *
 */
final class ProgressBarDialog extends ProgressDialog {

	ProgressBarDialog(ProgressActivity activity, Context context) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		// ProgressBar最大値の指定
		setMax(activity.maxTime);
		setProgress(activity.progress);
		setCancelable(false);
	}
}
