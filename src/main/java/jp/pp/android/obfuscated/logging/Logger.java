package jp.pp.android.obfuscated.logging;

import android.util.Log;

/**
 * A named logger: each message goes to the Android log under its tag, with "{}" placeholders
 * filled from the arguments in order.
 */
public final class Logger {

	private final String tag;

	Logger(String tag) {
		// Android log tags longer than 23 characters are refused on older releases.
		int dot = tag.lastIndexOf('.');
		String shortTag = dot >= 0 ? tag.substring(dot + 1) : tag;
		this.tag = shortTag.length() > 23 ? shortTag.substring(0, 23) : shortTag;
	}

	public void log(String message, Object... args) {
		StringBuilder text = new StringBuilder();
		Throwable error = null;
		int next = 0;
		String msg = String.valueOf(message);
		int from = 0;
		int at;
		while ((at = msg.indexOf("{}", from)) >= 0) {
			text.append(msg, from, at);
			text.append(args != null && next < args.length ? String.valueOf(args[next++]) : "{}");
			from = at + 2;
		}
		text.append(msg.substring(from));
		if (args != null) {
			for (int i = next; i < args.length; i++) {
				if (args[i] instanceof Throwable) {
					error = (Throwable) args[i];
				} else {
					text.append(' ').append(args[i]);
				}
			}
		}
		Log.i(tag, text.toString(), error);
	}
}
