/*
 * Serialises any object to JSON with a mapper from ProtocolMapperFactory and writes that text to
 * the private logger at error level.
 */
package com.zalsavo.gojira.util;

import com.zalsavo.faar.json.ProtocolMapperFactory;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class Json<T> {
	private static final TaggedLogger privateLogger = LoggerFactory.getLogger(Json.class.getName());
	private static final PrefixedLogger publicLogger = ErrorLoggerFactory.getLogger(Json.class.getName());

	public static String prettyJson(final Object obj){
		try{
	    	return ProtocolMapperFactory.create().writeValueAsString(obj);
		}catch(Exception e){
			// The failure is logged and a fixed message is returned instead of an exception being
			// thrown, so callers still get a string.
			publicLogger.logEvent("Unable to pretty print: {}", obj);
		}
		return "Json formatting failed!!!";
	}
	
	public static void prettyPrint(final Object obj) {
		try{
			// prettyJson already handles serialisation failures, so this catch covers exceptions
			// from logError itself.
			privateLogger.logError(prettyJson(obj));
		}catch(Exception e){
			publicLogger.logEvent("Unable to pretty print: {}", obj);
		}
	}
}
