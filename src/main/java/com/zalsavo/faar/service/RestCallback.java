package com.zalsavo.faar.service;

/**
 * The result of an asynchronous call: success with its value, or failure with a code and a
 * message.
 */
public interface RestCallback<T> extends a_2<T> {

    void success(T result);
}
