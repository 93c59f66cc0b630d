package com.zalsavo.faar.service.location.schedule;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

/**
 * Gives the loggers of the SDK's warnings and errors.
 */
public class ErrorLoggerFactory {

    public static PrefixedLogger getLogger(String name) {
        return new PrefixedLogger(name);
    }
}
