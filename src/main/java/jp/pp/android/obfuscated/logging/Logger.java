package jp.pp.android.obfuscated.logging;

import android.util.Log;

/**
 * A named logger writing to the Android log; "{}" in a message is replaced by the next argument.
 */
public class Logger {

	private final String tag;

	Logger(String tag) {
		this.tag = tag.length() > 23 ? tag.substring(tag.length() - 23) : tag;
	}

	public void log(String message, Object... args) {
		StringBuilder text = new StringBuilder();
		int start = 0;
		int argIndex = 0;
		int mark;
		while ((mark = message.indexOf("{}", start)) >= 0 && argIndex < args.length) {
			text.append(message, start, mark).append(args[argIndex++]);
			start = mark + 2;
		}
		text.append(message.substring(start));
		Throwable error = argIndex < args.length && args[args.length - 1] instanceof Throwable
				? (Throwable) args[args.length - 1] : null;
		Log.i(tag, text.toString(), error);
	}
}
