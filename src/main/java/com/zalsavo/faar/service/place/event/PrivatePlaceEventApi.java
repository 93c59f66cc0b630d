/*
 * The contract for place event services: fetch an event by id, list the active events, and turn a
 * place transition into a saved event reported through a callback. It also receives place list
 * changes and lets listeners subscribe to events.
 */
package com.zalsavo.faar.service.place.event;

import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.service.EventSource;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.location.PlaceTransition;
import com.zalsavo.faar.service.place.PrivatePlaceChangeListener;

import java.util.List;

public interface PrivatePlaceEventApi extends PrivatePlaceChangeListener, EventSource<PrivatePlaceEvent> {

	PrivatePlaceEvent getEvent(long id);

	List<PrivatePlaceEvent> getActiveEvents();

	void onPlaceEvent(PlaceTransition placeEvent, RestCallback<PrivatePlaceEvent> callback);
}
