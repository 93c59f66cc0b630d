/*
 * Runs attempt up to three times, sleeping between tries with a delay that grows linearly, and
 * returns the first non-null result. A RestException is rethrown at once without retrying; other
 * runtime exceptions are logged and retried, and after three failures the last one is thrown. If
 * attempt returns null, the loop stops and lastException is thrown, which is the default
 * NetworkException when no attempt failed before. An interrupt during a sleep ends the retries
 * early.
 */
package com.zalsavo.faar.service.rest;

import com.zalsavo.faar.service.exceptions.RestException;
import com.zalsavo.faar.plugin.NetworkException;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

public abstract class RetryingCall<T>
{
    private final static PrefixedLogger log = ErrorLoggerFactory
            .getLogger(RetryingCall.class.getName());
    
    private final long retryDelayMs;
    
    public RetryingCall(final long retryDelayMs)
    {
        this.retryDelayMs = retryDelayMs;
    }
    
    protected abstract T attempt();
    
    public final T runWithRetry()
    {
        // Thrown when no result is obtained and no attempt threw, for example when attempt returns
        // null on the first try.
        RuntimeException lastException = new NetworkException("Problem with network, please try again later");
        
        T result = null;
        
        for (int i = 0; i < 3; i++) {
            try {
                result = attempt();
                break;
            } catch (RuntimeException e) {
                lastException = e;
                // A RestException is not retried and leaves immediately.
                if (lastException instanceof RestException) {
                    throw (RestException) lastException;
                } else {
                    log.logInfo("Received exception, retrying", lastException);
                }
            }
            
            // back off a little longer after each failed attempt
            try {
                // With retryDelayMs of 1000, the waits after the first, second and third failures
                // are 1000, 2000 and 3000 ms; a success breaks out before any sleep.
                Thread.sleep(retryDelayMs * (i + 1));
            } catch (InterruptedException e) {
                // An interrupt ends the retries; the interrupt status is kept.
                log.logEvent(e.getMessage(), e);
                Thread.currentThread().interrupt();
                break;
            }
        }
        
        if (result != null) {
            return result;
        } else {
            // After three failures this is the exception from the third attempt.
            throw lastException;
        }
    }
}
