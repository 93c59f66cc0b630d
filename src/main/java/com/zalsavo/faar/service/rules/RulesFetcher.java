/*
 * Downloads a rules file with an HTTP GET and returns the version tag the caller should store. The
 * current version is sent in an ETag request header, and the new version is read from the Etag
 * response header; when that header is absent, the current version is returned unchanged. On
 * status 200 the body is copied into the caller's stream and both streams are closed. For any
 * other status the body is discarded, and the output stream is left open.
 */
package com.zalsavo.faar.service.rules;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RulesFetcher
{
    private static final TaggedLogger log = LoggerFactory
        .getLogger(RulesFetcher.class.getName());
    
    private final DefaultHttpClient httpClient;
    
    public RulesFetcher(final DefaultHttpClient httpClient)
    {
        this.httpClient = httpClient;
    }
    
    private static void copyResponse(FileOutputStream outputStream,
                                     HttpResponse httpResponse) throws IOException
    {
        // Assumes the 200 response has an entity; the caller only reaches this on status 200.
        InputStream input = httpResponse.getEntity().getContent();
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        byte[] buffer = new byte[1024];
        
        try {
            while (true) {
                int bytesRead = input.read(buffer);
                if (bytesRead == -1) {
                    return;
                }
                log.logError("reading rules........");
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            // Closes the caller's output stream as well as the response input.
            outputStream.close();
            input.close();
        }
    }
    
    public final String download(String rulesUrl, String versionTag, FileOutputStream outputStream) throws IOException
    {
        log.logInfo("GET - {}", rulesUrl);
        HttpGet httpGet = new HttpGet(rulesUrl);
        // Carries the version the client already has, so the server can decide whether to send new
        // content.
        httpGet.addHeader("ETag", versionTag);
        
        final HttpResponse httpResponse = httpClient.execute(httpGet);
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        log.logInfo("Requested rules file update from version {} - status: {}", versionTag, statusCode);
        
        if (HttpStatus.SC_OK == statusCode) {
            copyResponse(outputStream, httpResponse);
        } else if (httpResponse.getEntity() != null) {
            // Discards a non-200 body so the connection can be reused.
            httpResponse.getEntity().consumeContent();
        }
        
        // Checked whatever the status was, so a non-200 response that carries an Etag header still
        // returns that value even though nothing was copied.
        final Header etags = httpResponse.getFirstHeader("Etag");
        if (etags == null) {
            log.logInfo("Old rules file still valid - version: {}", versionTag);
            return versionTag;
        } else {
            log.logInfo("New rules file version: {}", etags.getValue());
            return etags.getValue();
        }
    }
}
