package com.zalsavo.faar.service;

/**
 * The failure half of an asynchronous result (RestCallback adds the success half).
 */
public interface FailureCallback<T> {

    void failure(int code, String message);
}
