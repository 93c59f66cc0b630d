/*
 * Runs a subclass's blocking REST request on a new background thread and reports the outcome
 * through a RestCallback instead of returning it. Subclasses implement call, and callers use
 * callAsync, which returns as soon as the thread has started. The worker calls success with the
 * result, or failure with a code: the RestException's own code, the HTTP status of an
 * HttpClientErrorException, or 10001 for anything else. Exceptions thrown by the callback itself
 * are logged and swallowed, so they never escape the worker thread.
 */
package com.zalsavo.faar.service.rest;

import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.exceptions.RestException;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

import org.springframework.http.HttpHeaders;
import org.springframework.web.client.HttpClientErrorException;

public abstract class AsyncRestCall<T>
{
    
    private final static PrefixedLogger log = ErrorLoggerFactory
        .getLogger(AsyncRestCall.class.getName());
    
    /**
     * Shared by all instances and incremented once per started thread, giving thread names
     * BkgdRest-1, BkgdRest-2 and so on.
     */
    private static int threadCounter = 0;
    
    /**
     * Performs the blocking request on the worker thread; anything it throws is mapped to a
     * failure callback instead of reaching the caller of callAsync.
     */
    protected abstract T call(String url,
                              HttpHeaders requestHeaders,
                              Object body,
                              Class<T> expectedType);
    
    protected final void callAsync(final String url,
                                   final HttpHeaders requestHeaders,
                                   final Object body,
                                   final Class<T> expectedType,
                                   final RestCallback<T> callback)

{
        try {
            // Captures the outer instance so the anonymous Runnable can invoke call on it.
            final AsyncRestCall<T> self = this;
            
            new Thread(new Runnable() {

                @Override
                public void run()
                {
                    try {
                        T result = self.call(url, requestHeaders, body, expectedType);
                        // Reached only when call returns without throwing; a null result is passed
                        // through as is.
                        callback.success(result);
                    } catch (RestException e) {
                        try {
                            log.logEvent(e.getMessage(), e);
                            // The inner try means an exception thrown by the callback's failure
                            // handler is only logged.
                            callback.failure(e.getErrorCode(), e.getMessage());
                        } catch (Throwable ex) {
                            log.logEvent(ex.getMessage(), ex);
                        }
                    } catch (HttpClientErrorException e) {
                        try {
                            log.logEvent(e.getMessage(), e);
                            // Reports the numeric HTTP status, for example 404, as the error code.
                            callback.failure(e.getStatusCode().value(), e.getMessage());
                        } catch (Throwable ex) {
                            log.logEvent(ex.getMessage(), ex);
                        }
                    } catch (Throwable e) {
                        try {
                            log.logEvent(e.getMessage(), e);
                            // Any other exception or error, including unchecked ones from call, is
                            // reported with the fixed code 10001.
                            callback.failure(10001, e.getMessage());
                        } catch (Throwable ex) {
                            log.logEvent(ex.getMessage(), ex);
                        }
                    }
                }
            }, "BkgdRest-" + (++threadCounter)).start();
            
        } catch (Throwable e) {
            // If the thread cannot be created or started, failure is reported synchronously on the
            // caller's thread, and an exception from this callback call propagates to the caller.
            log.logEvent(e.getMessage(), e);
            callback.failure(10001, e.getMessage());
        }
    }
}
