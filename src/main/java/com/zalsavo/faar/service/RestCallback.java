package com.zalsavo.faar.service;

/**
 * The result of an asynchronous call: success with its value, or failure with a code and a
 * message.
 */
public interface RestCallback<T> extends FailureCallback<T> {

    void success(T result);
}
