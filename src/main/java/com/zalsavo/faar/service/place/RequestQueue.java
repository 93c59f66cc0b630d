package com.zalsavo.faar.service.place;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.organization.PlaceListener;

import java.util.List;

/**
 * Fetches the organization's places on request and hands them to the places' listener (the
 * monitored places).
 */
public class RequestQueue {

    private final OrganizationPlaceFetcher fetcher;
    private final PlaceListener target;

    public RequestQueue(OrganizationPlaceFetcher fetcher, PlaceListener target) {
        this.fetcher = fetcher;
        this.target = target;
    }

    public void submit(final RestCallback callback) {
        fetcher.fetchPlaces(new RestCallback<List<OrganizationPlace>>() {
            @Override
            public void success(List<OrganizationPlace> places) {
                target.onPlacesFetched(places);
                callback.success(places);
            }

            @Override
            public void failure(int code, String message) {
                callback.failure(code, message);
            }
        });
    }
}
