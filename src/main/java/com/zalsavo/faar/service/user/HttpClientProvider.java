package com.zalsavo.faar.service.user;

import org.apache.http.impl.client.DefaultHttpClient;

public interface HttpClientProvider {

    DefaultHttpClient getHttpClient();
}
