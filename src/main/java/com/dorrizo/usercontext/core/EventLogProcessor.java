package com.dorrizo.usercontext.core;

/**
 * The log of the SDK's analytics events.
 */
public interface EventLogProcessor {
}
