package com.zalsavo.faar.service.ppoi;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.http.RestApi;
import com.zalsavo.faar.service.http.TypedBodyRequestClient;
import com.zalsavo.faar.service.place.PrivatePlaceStore;

import java.util.List;

/**
 * Sends the user's personal points of interest (the private places) to the context server.
 */
public class PpoiUploader implements com.zalsavo.faar.service.ppoi.PpoiRefresher {

    private final RestApi restApi;
    private final ServiceUrls urls;
    private final PrivatePlaceStore places;

    public PpoiUploader(RestApi restApi, ServiceUrls urls, PrivatePlaceStore places) {
        this.restApi = restApi;
        this.urls = urls;
        this.places = places;
    }

    /** Succeeds with the number of places sent. */
    public void upload(final RestCallback<String> callback) {
        final List<PrivatePlace> all = places.getAll();
        new TypedBodyRequestClient<Void>(restApi).post(urls.getId("ppoi"), all, null, new RestCallback<Void>() {
            @Override
            public void success(Void result) {
                callback.success(String.valueOf(all.size()));
            }

            @Override
            public void failure(int code, String message) {
                callback.failure(code, message);
            }
        });
    }
}
