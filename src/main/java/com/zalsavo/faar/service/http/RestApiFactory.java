package com.zalsavo.faar.service.http;

public interface RestApiFactory {

    RestApi createRestApi();
}
