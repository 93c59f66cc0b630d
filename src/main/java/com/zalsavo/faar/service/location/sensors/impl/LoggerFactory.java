package com.zalsavo.faar.service.location.sensors.impl;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/**
 * Hands out the tagged loggers of the location sensors and the Denali engine.
 */
public class LoggerFactory {

	public static TaggedLogger getLogger(String tag) {
		return new TaggedLogger(tag);
	}

	public static TaggedLogger createLogger(String tag) {
		return new TaggedLogger(tag);
	}
}
