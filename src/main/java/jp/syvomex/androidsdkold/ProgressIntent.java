/*
 * Intent for a given activity class, launched in a new and separate task, carrying the SDK's
 * timeout in the extra thisMaxTime.
 */
package jp.syvomex.androidsdkold;

import android.content.Context;
import android.content.Intent;

final class ProgressIntent extends Intent {
	 ProgressIntent(final DelayedLaunchHandler handler,final Context base, final Class aClass) {
		super(base, aClass);
		 setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		 putExtra("thisMaxTime", handler.sdk.timeoutMillis);
	 }
	
}
