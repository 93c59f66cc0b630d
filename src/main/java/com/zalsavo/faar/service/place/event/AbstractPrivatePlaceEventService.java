/*
 * Keeps private place events in two stores, a full event list and an id index, and publishes them
 * to listeners through EventPublisher. Subclasses build events in onPlaceEvent, take ids from
 * nextEventId and save them with recordEvent, which writes to both stores. getActiveEvents replays
 * the saved events in comparator order to find the places the user is currently at. Place list
 * changes are passed on to both stores.
 */
package com.zalsavo.faar.service.place.event;

import com.zalsavo.faar.protocol.PlaceEventType;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.service.EventPublisher;
import com.zalsavo.faar.service.place.PrivatePlaceChangeListener;
import com.zalsavo.faar.service.place.PrivatePlaceEventComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractPrivatePlaceEventService extends EventPublisher<PrivatePlaceEvent> implements PrivatePlaceEventApi, PrivatePlaceChangeListener {

	private final PrivatePlaceEventStore placeStore;

	protected final PrivatePlaceEventIndex store;

	/**
	 * The field is static, so ids are unique across all instances in the process. It starts at 0
	 * and lives only in memory.
	 */
	private static long lastEventId;

	/**
	 * Wall-clock milliseconds, moved past the last id given so that events created in the same
	 * millisecond get distinct ids.
	 */
	protected static synchronized long nextEventId() {
		// If the clock reads 1000 twice, the ids are 1000 and then 1001. If the clock steps back
		// to 900 after id 1001, the next id is 1002.
		lastEventId = Math.max(System.currentTimeMillis(), lastEventId + 1);
		return lastEventId;
	}

	public AbstractPrivatePlaceEventService(final PrivatePlaceEventStore placeStore, final PrivatePlaceEventIndex store) {

		this.placeStore = placeStore;
		this.store = store;

	}

	@Override
	public final PrivatePlaceEvent getEvent(final long id) {
		// Looks only in the index store.
		return store.get(id);
	}

	@Override
	public final List<PrivatePlaceEvent> getActiveEvents() {

		// Collections.sort sorts the list from getAll in place, so that list must be modifiable.
		List<PrivatePlaceEvent> events = placeStore.getAll();
		Collections.sort(events, new PrivatePlaceEventComparator());
		Map<Long, PrivatePlaceEvent> byPrivatePlaceMap = new HashMap<Long, PrivatePlaceEvent>();
		// With AT 7 then LEFT 7, place 7 is dropped. With two ATs for place 7, the later one in
		// sorted order is kept. Other event types are ignored, and the order of the returned list
		// follows the HashMap.
		for (PrivatePlaceEvent event : events) {

			if (PlaceEventType.AT.name().equals(event.getType())) {
				byPrivatePlaceMap.put(event.getPlaceId(), event);
			} else if (PlaceEventType.LEFT.name().equals(event.getType())) {
				byPrivatePlaceMap.remove(event.getPlaceId());
			}
		}

		return new ArrayList<PrivatePlaceEvent>(byPrivatePlaceMap.values());
	}

	protected final void recordEvent(final PrivatePlaceEvent privatePlaceEvent) {

		// The list store is written first; if it throws, the index is not written.
		placeStore.save(privatePlaceEvent);
		store.save(privatePlaceEvent);
	}

	@Override
	public void notifyPrivatePlaceChange(final List<PrivatePlace> privatePlaces) {
		placeStore.updatePlaces(privatePlaces);
		store.updatePlaces(privatePlaces);
	}
}
