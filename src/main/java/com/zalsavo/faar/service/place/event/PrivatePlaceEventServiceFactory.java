/*
 * Chooses which place event service to build from a mode key, creating new store objects on every
 * call. "client" gives the local-only service. "server" gives the full service with analytics and
 * monitor dispatch. The server service is registered as a user listener, so its stores are cleared
 * when the user is deleted, and as a place change listener, so its stores learn about place edits.
 * Any other key, including null, throws IllegalArgumentException.
 */
package com.zalsavo.faar.service.place.event;

import android.content.Context;

import com.zalsavo.faar.service.ServiceOptions;
import com.zalsavo.faar.service.place.BasePrivatePlaceService;
import com.zalsavo.faar.service.rest.RestApiService;
import com.zalsavo.faar.service.http.RestApi;
import com.zalsavo.faar.service.user.UserService;
import com.dorrizo.usercontext.analytics.AnalyticsService;
import com.dorrizo.usercontext.converter.binding.PlaceConverterBinding;
import com.dorrizo.usercontext.place.monitor.group.LocationMonitorGroup;

public final class PrivatePlaceEventServiceFactory {

	private final Context context;
	private final BasePrivatePlaceService placeService;
	private final RestApi restApi;
	private final UserService user;
	private final AnalyticsService analytics;
	private final LocationMonitorGroup monitorGroup;
	private final PlaceConverterBinding converterBinding;

	public PrivatePlaceEventServiceFactory(final Context context, final BasePrivatePlaceService privatePlaceService,
			final RestApi restApi, final UserService user, final AnalyticsService analytics,
			final LocationMonitorGroup monitorGroup, final PlaceConverterBinding converterBinding) {

		this.context = context;
		this.placeService = privatePlaceService;
		this.restApi = restApi;
		this.user = user;
		this.analytics = analytics;
		this.monitorGroup = monitorGroup;
		this.converterBinding = converterBinding;

	}

	public final PrivatePlaceEventApi create(final String clientModeKey) {

		// Putting the constant first means a null key reaches the exception instead of causing a
		// NullPointerException.
		if ("client".equals(clientModeKey)) {
			PrivatePlaceEventStore placeStore = new PrivatePlaceEventStore(context);
			PrivatePlaceEventIndex store = new PrivatePlaceEventIndex(context);
			// Unlike the server service, this one is not registered with the user service or the
			// place service by this factory.
			return new ClientPrivatePlaceEventService(placeService, placeStore, store, new ServiceOptions());
		} else if ("server".equals(clientModeKey)) {

			new RestApiService(restApi);
			PrivatePlaceEventStore placeStore = new PrivatePlaceEventStore(context);
			PrivatePlaceEventIndex store = new PrivatePlaceEventIndex(context);
			// Each service gets its own new ServiceOptions.
			PrivatePlaceEventService privatePlaceEventService = new PrivatePlaceEventService(placeStore, store, placeService, analytics, monitorGroup, converterBinding, new ServiceOptions());
			user.registerListener(privatePlaceEventService);
			placeService.addPlaceChangeListener(privatePlaceEventService);

			return privatePlaceEventService;
		} else {
			// The message reads "The clientModeKey must be one of: client, server".
			throw new IllegalArgumentException(String.format("The clientModeKey must be one of: %s, %s", "client", "server"));
		}
	}
}
