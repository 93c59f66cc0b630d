/*
 * Implements RestApi on top of Spring's RestTemplate. Each verb method builds an HttpEntity whose
 * headers come from withDefaultHeaders and passes it to exchange, which performs the request and
 * returns the response body. The default headers carry the device timezone ID, a fixed platform
 * value, and a User-Agent taken from the UserIdProvider. When the logger has info enabled, the
 * request and the pretty-printed response body are logged. delete and put pass no expected type
 * and ignore the result. Exceptions thrown by RestTemplate are not caught here and reach the
 * caller.
 */
package com.zalsavo.faar.service.rest;

import com.zalsavo.gojira.util.Json;

import java.util.TimeZone;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.http.RestApi;
import com.zalsavo.faar.service.http.UserIdProvider;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class RestClient implements RestApi
{
    private static final TaggedLogger log = LoggerFactory
        .getLogger(RestClient.class.getName());
    
    private final UserIdProvider clientInfo;
    private final RestTemplate restTemplate;
    
    public RestClient(final RestTemplate restTemplate,
                      final UserIdProvider clientInfo)
    {
        this.restTemplate = restTemplate;
        this.clientInfo = clientInfo;
    }
    
    private <T> T exchange(String url, Class<T> expectedType, HttpEntity<?> request, HttpMethod method)
    {
        // The guard avoids building the log strings when info logging is off.
        if (log.isInfoEnabled()) {
            log.logError("Request URL:" + method.name() + " - " + url);
            log.logError("Request BODY:" + String.valueOf((Object) request.getBody()));
            log.logError("Request HEADERS:" + String.valueOf(request.getHeaders()));
        }
        
        // Errors raised by RestTemplate for the request propagate to the caller unchanged.
        ResponseEntity<T> response = restTemplate.exchange(
            url,
            method,
            request,
            expectedType);
        
        final T body = response.getBody();
        if (log.isInfoEnabled()) {
            // The body is serialized back to JSON only for the log output.
            final String prettyJson = Json.prettyJson(body);
            log.logError(method.name() + " RESULT - " + String.valueOf(response.getStatusCode()) + "  " + url + "\n"
                + prettyJson);
        }
        
        return body;
    }
    
    /**
     * Adds the defaults to the given headers object in place and returns it, or creates a new one
     * when it is null. Because add appends, passing the same object twice gives duplicate values
     * for these headers.
     */
    private HttpHeaders withDefaultHeaders(HttpHeaders requestHeaders)
    {
        
        // optionally create headers
        requestHeaders = requestHeaders == null ?
            new HttpHeaders() : requestHeaders;

        // add default headers
        requestHeaders.add("X-Client-Timezone", TimeZone.getDefault().getID());
        requestHeaders.add("X-Client-Platform", "android");
        // The User-Agent header carries the id from clientInfo.
        requestHeaders.add("User-Agent", clientInfo.getUserId());
        
        return requestHeaders;
    }
    
    @Override
    public final <T> T get(final String url, final Class<T> expectedType)
    {
        // A fresh, empty headers object means only the default headers are sent.
        return getWithHeaders(url, expectedType, new HttpHeaders());
    }

    @Override
    public final <T> T getWithHeaders(final String url, final Class<T> expectedType, final HttpHeaders requestHeaders)
    {
        // The caller's headers object is modified in place by withDefaultHeaders.
        return exchange(url, expectedType,
            new HttpEntity<Object>(withDefaultHeaders(requestHeaders)),
            HttpMethod.GET);
    }

    @Override
    public final <T> T post(final String url, final Object body, final Class<T> expectedType)
    {
        // post takes no custom headers; the body is converted by the template's message
        // converters.
        return exchange(url, expectedType,
            new HttpEntity<Object>(body, withDefaultHeaders(new HttpHeaders())),
            HttpMethod.POST);
    }

    @Override
    public final void delete(final String url)
    {
        // No expected type is given, and the returned value is discarded.
        exchange(url, null,
            new HttpEntity<Object>(withDefaultHeaders(new HttpHeaders())),
            HttpMethod.DELETE);
    }

    @Override
    public final void put(final String url, Object object)
    {
        exchange(url, null,
            new HttpEntity<Object>(object, withDefaultHeaders(new HttpHeaders())),
            HttpMethod.PUT);
    }

}
