package com.zalsavo.faar.service.http;

import org.springframework.http.HttpHeaders;

public interface RestApi extends com.zalsavo.faar.service.profile.NetworkService {

    <T> T get(String url, Class<T> expectedType);

    <T> T getWithHeaders(String url, Class<T> expectedType, HttpHeaders requestHeaders);

    <T> T post(String url, Object body, Class<T> expectedType);

    void put(String url, Object body);

    void delete(String url);
}
