package com.zalsavo.faar.service.rest;

import com.zalsavo.faar.service.http.RestApi;

/**
 * The place services' side of the server API.
 */
public class RestApiService {

    private final RestApi restApi;

    public RestApiService(RestApi restApi) {
        this.restApi = restApi;
    }
}
