package jp.syvomex.androidsdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 外部ブラウザ・他アプリを起動するためのクラス
 * Apps started by the SDK get the int extra "from_esdk", which EQSSdk.boot() reads to skip the
 * browser hand-off.
 */
public final class BootBrowser {

	/** Opens url in an external browser; a null or empty url does nothing. */
	public void sendRedirect(String url, Context context) {
		if (url == null || url.length() == 0 || context == null)
			return;
		start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), context);
	}

	/** Starts the given intent (as parsed from an intent: URI) in a new task. */
	public void mStartActivity(Intent intent, Context context) {
		if (intent == null || context == null)
			return;
		intent.putExtra("from_esdk", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(intent, context);
	}

	/** Starts the activity clas of the package pack. */
	public void mStartActivity(String pack, String clas, Context context) {
		if (pack == null || clas == null)
			return;
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(pack, clas);
		mStartActivity(intent, context);
	}

	private static void start(Intent intent, Context context) {
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		} catch (SecurityException e) {
		}
	}
}
