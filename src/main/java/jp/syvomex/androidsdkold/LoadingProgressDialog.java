/*
 * Horizontal progress dialog that cannot be cancelled. Its maximum and start value are copied from
 * ProgressActivity's maxTime and progress at construction; ProgressHandler advances it afterwards.
 */
package jp.syvomex.androidsdkold;

import android.app.ProgressDialog;
import android.content.Context;

/** プログレス画面用進行状況表示プログレスダイアログ */
final class LoadingProgressDialog extends ProgressDialog {
	LoadingProgressDialog(ProgressActivity activity, Context context){
		//Viewクラスにcontextを渡す
		super(context);
		//Dialogの種類はProgressDialogのHorizontal
		this.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		//最大値はprogressActivityから渡された値
		this.setMax(activity.maxTime);
		//初期値もprogressActivityから渡された値
		this.setProgress(activity.progress);
		//キャンセルさせない
		this.setCancelable(false);
	}
}
