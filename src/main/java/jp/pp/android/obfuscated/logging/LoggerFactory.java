package jp.pp.android.obfuscated.logging;

/**
 * Creates the loggers, named by a tag or by a class's simple name.
 */
public class LoggerFactory {

	public static Logger getLogger(String tag) {
		return new Logger(tag);
	}

	public static Logger getLogger(Class<?> type) {
		return new Logger(type.getSimpleName());
	}
}
