package com.zalsavo.faar.service;

/**
 * A service of one protocol type.
 */
public interface TypedService<T> {
}
