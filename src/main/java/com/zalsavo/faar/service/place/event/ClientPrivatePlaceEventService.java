/*
 * Records place transitions locally, with no analytics or monitor dispatch. It builds an event
 * from the transition's place id, time and type name, and assigns a fresh id. It then saves the
 * event to both stores, reports success to the caller and publishes it to listeners.
 */
package com.zalsavo.faar.service.place.event;

import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceOptions;
import com.zalsavo.faar.service.location.PlaceTransition;
import com.zalsavo.faar.service.place.BasePrivatePlaceService;

public final class ClientPrivatePlaceEventService extends AbstractPrivatePlaceEventService {

	private final ServiceOptions options;

	public ClientPrivatePlaceEventService(final BasePrivatePlaceService placeApi, final PrivatePlaceEventStore placeStore, final PrivatePlaceEventIndex store, final ServiceOptions options) {
		super(placeStore, store);
		this.options = options;
	}

	@Override
	public final void onPlaceEvent(final PlaceTransition placeEvent, final RestCallback<PrivatePlaceEvent> callback) {

		PrivatePlaceEvent privatePlaceEvent = new PrivatePlaceEvent();

		// The transition must have a place; without one this line throws NullPointerException
		// before anything is saved.
		privatePlaceEvent.setPlaceId(placeEvent.getPlace().getId());
		privatePlaceEvent.setTime(placeEvent.getTime());
		privatePlaceEvent.setType(placeEvent.getType().name());
		// The id is wall-clock milliseconds, moved past the last id so events created in the same
		// millisecond keep distinct ids.
		privatePlaceEvent.setId(nextEventId());

		recordEvent(privatePlaceEvent);

		// The caller's callback runs before listeners are notified, so an exception thrown by the
		// callback stops the publish.
		callback.success(privatePlaceEvent);

		publish(privatePlaceEvent);
	}
}
