package jp.pp.android.obfuscated.logging;

public final class LoggerFactory {

	private LoggerFactory() {
	}

	public static Logger getLogger(Class<?> type) {
		return new Logger(type.getName());
	}

	public static Logger getLogger(String name) {
		return new Logger(name);
	}
}
