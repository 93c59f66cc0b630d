package com.zalsavo.faar.service;

/**
 * Callback of a service request that can fail with a code and a message.
 */
public interface a_2<T> {

	void failure(int code, String message);
}
