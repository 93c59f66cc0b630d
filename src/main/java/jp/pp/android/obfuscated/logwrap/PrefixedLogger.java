/*
 * Wraps a Logger obtained by tag, forwarding info, debug, warn, error and logEvent to the same
 * logger.log call with no level distinction.
 */
package jp.pp.android.obfuscated.logwrap;

import jp.pp.android.obfuscated.logging.Logger;
import jp.pp.android.obfuscated.logging.LoggerFactory;

public final class PrefixedLogger {

	private Logger logger;
	
	public PrefixedLogger(String tag) {
		this.logger = LoggerFactory.getLogger(tag);
	}
	
	/**
	 * Discards the message; output needs info or logEvent instead.
	 */
	public final void logInfo(String aMessage,  Object...aArgs) {
	}
	
	public final void logEvent(String aMessage, Object...aArgs) {
		logger.log(aMessage, aArgs);
	}
	
	/**
	 * Also discards its message, unlike error, which forwards.
	 */
	public final void logError(String aMessage,  Object...aArgs) {
	}

	public final void info(String aMessage, Object... aArgs) {
		logger.log(aMessage, aArgs);
	}

	public final void debug(String aMessage, Object... aArgs) {
		logger.log(aMessage, aArgs);
	}

	public final void warn(String aMessage, Object... aArgs) {
		logger.log(aMessage, aArgs);
	}

	public final void error(String aMessage, Object... aArgs) {
		logger.log(aMessage, aArgs);
	}
}
