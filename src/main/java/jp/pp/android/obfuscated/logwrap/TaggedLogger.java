/*
 * Wraps a tagged Logger, but the level checks report disabled, and several overloads drop their
 * messages while others forward to logger.log.
 */
package jp.pp.android.obfuscated.logwrap;

import com.zalsavo.faar.service.FailureCallback;

import jp.pp.android.obfuscated.logging.Logger;
import jp.pp.android.obfuscated.logging.LoggerFactory;

public final class TaggedLogger {

	private Logger logger;
	
	/**
	 * Leaves logger null, so any forwarding method called on such an instance throws
	 * NullPointerException; only the no-op methods can be used with it.
	 */
	public TaggedLogger() {
	}
	
	public TaggedLogger(String tag) {
		logger = LoggerFactory.getLogger(tag);
	}
	
	/**
	 * Always false, so code that guards logging on these checks never logs.
	 */
	public final boolean isDebugEnabled() {
		return false;
	}
	
	public final boolean isInfoEnabled() {
		return false;
	}
	
	public final boolean isWarnEnabled() {
		return false;
	}
	
	public final void logDebug(String aMessage, Object aArg) {
	}
	
	public final void logDebug(String aMessage, Object aArg1, Object aArg2) {
	}
	
	public final void logDebug(String aMessage, Object...aArgs) {
	}
	
	public final void logInfo(String aMessage,  Object...aArgs) {
	}
	
	public final void logWarning(String aMessage,  Object...aArgs) {
	}
	
	public final void logEvent(String aMessage,  Object...aArgs) {
		logger.log(aMessage, aArgs);
	}
	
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

	public final void logVerbose(String aMessage, Object... aArgs) {
		logger.log(aMessage, aArgs);
	}

	public final void logWtf(String aMessage, Object... aArgs) {
		logger.log(aMessage, aArgs);
	}
	
	/**
	 * Java picks these exact one-argument overloads over the varargs ones, so logVerbose("x") does
	 * nothing while logVerbose("x", a) forwards.
	 */
	public final void logVerbose(String aMessage) {
	}
	
	public final void logWtf(String aMessage) {
	}
	
	/**
	 * Same rule: debug("x") and warn("x") are dropped, but calls with arguments are logged.
	 */
	public final void debug(String aMessage) {
	}
	
	public final void warn(String aMessage) {
	}
	
	public final void error(String aMessage, Throwable aError) {
	}
	
	/**
	 * Fails the callback immediately with a fixed code and message; callback must not be null.
	 */
	public static void rejectClientOnlyMode(FailureCallback<?> callback){
		callback.failure(20000, "Client only mode not implemented");
	}
	
}
