package com.zalsavo.faar.service.location.sensors.impl;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/**
 * Gives the SDK's tagged loggers (also used by the Denali engine).
 */
public class LoggerFactory {

    public static TaggedLogger getLogger(String name) {
        return new TaggedLogger(name);
    }

    public static TaggedLogger createLogger(String name) {
        return getLogger(name);
    }
}
