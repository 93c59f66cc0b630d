package com.zalsavo.faar.service;

import com.zalsavo.faar.service.error.JsonErrorParser;
import com.zalsavo.faar.service.exceptions.RestException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

/**
 * Turns an error answer that carries the server's error body into a RestException with its
 * code; other error answers go to the given handler.
 */
public final class RestErrorHandler implements ResponseErrorHandler {

    private final ResponseErrorHandler delegate;
    private final JsonErrorParser parser;

    public RestErrorHandler(ResponseErrorHandler delegate, JsonErrorParser parser) {
        this.delegate = delegate;
        this.parser = parser;
    }

    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        return delegate.hasError(response);
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        RestException error = parser.parse(readBody(response));
        if (error != null) {
            throw error;
        }
        delegate.handleError(response);
    }

    private static String readBody(ClientHttpResponse response) {
        try {
            InputStream in = response.getBody();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
