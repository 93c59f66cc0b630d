package com.zalsavo.faar.service.push;

import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.config.RegistrationState;
import com.zalsavo.faar.service.http.RestApi;
import com.zalsavo.faar.service.http.VoidBodyRequestClient;

import java.util.Collections;

/**
 * Tells the context server the device's push registration, once the device has one.
 */
public class PushHandler {

    private final RestApi restApi;
    private final ServiceUrls urls;
    private final RegistrationState registration;

    public PushHandler(RestApi restApi, ServiceUrls urls, RegistrationState registration) {
        this.restApi = restApi;
        this.urls = urls;
        this.registration = registration;
    }

    public boolean isEnabled() {
        return registration.getRegistrationId() != null;
    }

    public void execute(RestCallback<Void> callback) {
        new VoidBodyRequestClient(restApi).put(urls.getId("push"),
                Collections.singletonMap("registrationId", registration.getRegistrationId()), callback);
    }
}
