package com.zalsavo.faar.service.place.event.sync;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.OrganizationPlaceEvents;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.http.RestApi;
import com.zalsavo.faar.service.http.TypedBodyRequestClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends a batch of organization place events to the context server and, once it took them,
 * drops them from the store.
 */
public class PlaceEventUploader {

    private final RestApi restApi;
    private final ServiceUrls urls;
    private final PlaceEventStore store;
    private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

    public PlaceEventUploader(RestApi restApi, ServiceUrls urls, PlaceEventStore store) {
        this.restApi = restApi;
        this.urls = urls;
        this.store = store;
    }

    /** Registers a party of the uploads (the place state job). */
    public void addListener(Object listener) {
        listeners.add(listener);
    }

    public void upload(final OrganizationPlaceEvents events, final RestCallback<Void> callback) {
        new TypedBodyRequestClient<Void>(restApi).post(urls.getUrl("organization/place_events"), events, null,
                new RestCallback<Void>() {
                    @Override
                    public void success(Void result) {
                        for (OrganizationPlaceEvent event : events.getOrganizationPlaceEvents()) {
                            store.remove(event);
                        }
                        callback.success(null);
                    }

                    @Override
                    public void failure(int code, String message) {
                        callback.failure(code, message);
                    }
                });
    }
}
