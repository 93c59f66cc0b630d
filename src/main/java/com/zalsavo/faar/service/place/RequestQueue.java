package com.zalsavo.faar.service.place;

import com.zalsavo.faar.service.RestCallback;

/**
 * Fetches the organization's places on request; the fetcher hands them to its listeners (the
 * monitored places).
 */
public class RequestQueue {

    private final OrganizationPlaceFetcher fetcher;

    public RequestQueue(OrganizationPlaceFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void submit(final RestCallback callback) {
        fetcher.fetchPlaces(callback);
    }
}
