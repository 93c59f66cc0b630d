package com.zalsavo.faar.gimbal;

import com.zalsavo.faar.service.RestCallback;

/**
 * Utility class to make a service call block so that errors can be reported through a void signature.
 *
 * @param <T> the result type delivered to the callback
 */
public final class BlockingResult<T> implements RestCallback<T> {
    /**
     * Flag to see if this request has been fullfilled.
     */
    private boolean done;

    /**
     * Result object from a successful {@link RestCallback#success} call.
     */
    private T result;

    /**
     * Exception from {@link RestCallback#failure}
     */
    private Exception failure;

    /**
     * Blocks until {@link RestCallback#success} or {@link RestCallback#failure} has been called.
     * @throws Exception in the event that a failure was invoked from the callback.
     * @return the result object, which will be null in the case of void {@link RestCallback} return types.
     */
    public final synchronized T get() throws Exception {
        // Loops rather than waiting once, so a spurious wakeup cannot return early. wait()
        // releases the lock so the callbacks can run. Blocks with no limit if neither callback
        // fires.
        while(!done) {
            wait();
        }

        // A recorded failure wins. A later success call does not clear it, so every later get()
        // keeps throwing.
        if(failure != null) {
            throw failure;
        }

        return result;
    }

    /**
     * Callback fired when the request fails.
     * @param statusCode Status code from the call.
     * @param error error message.
     */
    @Override
    public final synchronized void failure(int statusCode, String error) {
        // For example, status 404 with error "x" gives "Failed - status code: 404   error message:
        // x".
        this.failure = new Exception("Failed - status code: " + statusCode + "   error message: " + error);
        // Set under the same lock that get() holds, so a waiter sees it once it wakes.
        this.done = true;
        notifyAll();
    }

    /**
     * Success callback, fired when the request completes successfully.
     * @param result result object, or null in the case of a void return type.
     */
    @Override
    public final synchronized void success(T result) {
        this.result = result;
        this.done = true;
        notifyAll();
    }
}
