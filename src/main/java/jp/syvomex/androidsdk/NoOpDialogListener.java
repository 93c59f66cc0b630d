/*
 * Dialog listener that ignores the task given to it and does nothing on click, leaving only the
 * dialog's own dismissal.
 */
package jp.syvomex.androidsdk;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

	NoOpDialogListener(AdFetchTask task) { }

	@Override
	public final void onClick(DialogInterface dialog, int which) {}

}
