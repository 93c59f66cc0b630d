package com.zalsavo.faar.service.place;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.http.RestApi;
import com.zalsavo.faar.service.http.TypedRequestClient;
import com.zalsavo.faar.service.organization.PlaceListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the places of the user's organization from the context server and hands each fetch to
 * its listeners (the monitored places).
 */
public class OrganizationPlaceFetcher {

    private final RestApi restApi;
    private final ServiceUrls urls;
    private volatile List<OrganizationPlace> places = new ArrayList<OrganizationPlace>();
    private final List<PlaceListener> listeners = new CopyOnWriteArrayList<PlaceListener>();

    public OrganizationPlaceFetcher(RestApi restApi, ServiceUrls urls) {
        this.restApi = restApi;
        this.urls = urls;
    }

    public void addListener(PlaceListener listener) {
        listeners.add(listener);
    }

    public void fetchPlaces(final RestCallback<List<OrganizationPlace>> callback) {
        new TypedRequestClient<OrganizationPlace[]>(restApi).get(urls.getUrl("organization/places"), OrganizationPlace[].class,
                new RestCallback<OrganizationPlace[]>() {
                    @Override
                    public void success(OrganizationPlace[] result) {
                        places = result == null ? new ArrayList<OrganizationPlace>() : Arrays.asList(result);
                        for (PlaceListener listener : listeners) {
                            listener.onPlacesFetched(places);
                        }
                        callback.success(places);
                    }

                    @Override
                    public void failure(int code, String message) {
                        callback.failure(code, message);
                    }
                });
    }

    /** The places of the last fetch. */
    public List<OrganizationPlace> getPlaces() {
        return places;
    }
}
