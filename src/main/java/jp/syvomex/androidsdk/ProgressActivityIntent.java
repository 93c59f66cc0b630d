/*
 * Intent that starts cls in a new, separate task and passes the sdk's browser timeout as the
 * thisMaxTime extra.
 */
package jp.syvomex.androidsdk;

import android.content.Context;
import android.content.Intent;

/**
 * インテントを生成し、プログレス画面の起動対象を指定します
 *
 */
final class ProgressActivityIntent extends Intent {

	ProgressActivityIntent(DelayedLaunchHandler handler, Context context, Class cls) {
		super(context, cls);
		setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		putExtra("thisMaxTime", handler.sdk.browserTimeout);
	}
}
