package com.zalsavo.faar.service.source;

/**
 * The source of the place transitions the location pipeline finds.
 */
public interface EventSource {
}
