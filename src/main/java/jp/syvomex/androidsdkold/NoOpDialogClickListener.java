/*
 * Dialog button listener that does nothing, so pressing the button only dismisses the dialog. The
 * owner argument is ignored.
 */
package jp.syvomex.androidsdkold;

import android.content.DialogInterface;

/** 広告付きアラート押下時の拒否選択処理(何もしない) */
final class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener {
	NoOpDialogClickListener(AdLoadTask owner) {
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
