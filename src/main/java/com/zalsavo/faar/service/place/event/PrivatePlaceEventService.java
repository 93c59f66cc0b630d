/*
 * Turns a place transition into a saved and published event, then builds a PlaceEvent copy that
 * carries the place's name, attributes and circle or polygon fence. It asks the location monitor
 * group to dispatch and reports success to the caller. For exits it then computes the dwell time
 * from the latest matching entry, and it logs an analytics event with the place id, event type and
 * dwell time. userDeleted empties both stores.
 */
package com.zalsavo.faar.service.place.event;

import com.zalsavo.faar.protocol.PlaceAttribute;
import com.zalsavo.faar.protocol.PlaceEventType;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.protocol.analytics.AttributeType;
import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.protocol.analytics.EventType;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceOptions;
import com.zalsavo.faar.service.location.PlaceTransition;
import com.zalsavo.faar.service.place.BasePrivatePlaceService;
import com.zalsavo.faar.service.user.UserListener;
import com.dorrizo.usercontext.analytics.AnalyticsService;
import com.dorrizo.usercontext.converter.binding.PlaceConverterBinding;
import com.dorrizo.usercontext.place.monitor.group.LocationMonitorGroup;
import com.dorrizo.usercontext.protocol.GeoFence;
import com.dorrizo.usercontext.protocol.GeoFenceCircle;
import com.dorrizo.usercontext.protocol.GeoFencePolygon;
import com.dorrizo.usercontext.protocol.Location;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceAttributes;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.dorrizo.usercontext.protocol.PlaceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PrivatePlaceEventService extends AbstractPrivatePlaceEventService implements UserListener {

	/**
	 * The same store object is passed to the superclass, where it is private; this copy is kept
	 * for the dwell time scan and for clearing.
	 */
	private final PrivatePlaceEventStore placeStore;
	private final AnalyticsService analytics;
	private final LocationMonitorGroup monitorGroup;

	private final PlaceConverterBinding converterBinding;
	private ServiceOptions options;

	public PrivatePlaceEventService(final PrivatePlaceEventStore placeStore, final PrivatePlaceEventIndex store, final BasePrivatePlaceService placeApi, final AnalyticsService analyticService, final LocationMonitorGroup monitorGroup, final PlaceConverterBinding converterBinding, final ServiceOptions options) {
		super(placeStore, store);
		this.placeStore = placeStore;
		this.analytics = analyticService;
		this.monitorGroup = monitorGroup;
		this.converterBinding = converterBinding;
		this.options = options;
	}

	@Override
	public final void onPlaceEvent(final PlaceTransition placeEvent, final RestCallback<PrivatePlaceEvent> callback) {

		PrivatePlaceEvent privatePlaceEvent = new PrivatePlaceEvent();

		// This line throws when the transition has no place, even though the place is checked for
		// null further down.
		privatePlaceEvent.setPlaceId(placeEvent.getPlace().getId());
		privatePlaceEvent.setType(placeEvent.getType().name());
		privatePlaceEvent.setTime(placeEvent.getTime());
		// The id is wall-clock milliseconds, bumped past the last id so that two events created in
		// the same millisecond get distinct ids.
		privatePlaceEvent.setId(nextEventId());

		recordEvent(privatePlaceEvent);
		// The event is saved before the dwell time scan, so getAll below includes it; as a LEFT,
		// it is skipped by the AT filter.
		publish(privatePlaceEvent);

		final PrivatePlace place = placeEvent.getPlace();
		PlaceEvent event = new PlaceEvent();
		event.setEventType(privatePlaceEvent.getType());
		event.setTime(privatePlaceEvent.getTime());
		event.setPlaceId(privatePlaceEvent.getPlaceId());
		event.setPlaceType(PlaceType.PRIVATE_PLACE.name());
		if (place != null) {
			Place placeObject = new Place();
			placeObject.setId(place.getId());
			placeObject.setPlaceName(place.getName());
			Map<String, String> placeAttributesMap = new HashMap<String, String>();
			// getPlaceAttributes must not return null. When two attributes share a key, the later
			// value is kept.
			for (PlaceAttribute placeAttribute : place.getPlaceAttributes()) {
				placeAttributesMap.put(placeAttribute.getKey(), placeAttribute.getValue());
			}
			PlaceAttributes placeAttributes = new PlaceAttributes(placeAttributesMap);
			placeObject.setPlaceAttributes(placeAttributes);

			GeoFence geofence;
			// A circle fence takes precedence when both kinds are set. With neither, the Place
			// gets no fence.
			if (place.getGeoFenceCircle() != null) {
				geofence = new GeoFenceCircle();
				((GeoFenceCircle) geofence).setLatitude(place.getGeoFenceCircle().getLocation().getLatitude());
				((GeoFenceCircle) geofence).setLongitude(place.getGeoFenceCircle().getLocation().getLongitude());
				((GeoFenceCircle) geofence).setRadius(place.getGeoFenceCircle().getRadius());
				placeObject.setGeoFence(geofence);
			} else if (place.getGeoFencePolygon() != null) {
				geofence = new GeoFencePolygon();
				List<Location> locations = new ArrayList<Location>();
				// Each point is copied field by field into the other Location type. A polygon with
				// a null location list throws here.
				for (com.zalsavo.faar.protocol.Location protocolLocation : place.getGeoFencePolygon().getLocations()) {
					Location location = new Location();
					location.setLatitude(protocolLocation.getLatitude());
					location.setLongitude(protocolLocation.getLongitude());
					locations.add(location);
				}
				((GeoFencePolygon) geofence).setLocations(locations);
				placeObject.setGeoFence(geofence);
			}
			event.setPlace(placeObject);
			event.setName(placeObject.getPlaceName());
		}

		// The location dispatch runs before the caller's callback.
		monitorGroup.dispatchLocation();

		// Callback immediately
		callback.success(privatePlaceEvent);

		// Calculate the dwell time if this is an exit event
		long dwellTime = 0;
		// Only LEFT events get a dwell time; AT and any other type log 0.
		if (PlaceEventType.LEFT.name().equals(privatePlaceEvent.getType())) {
			Long latestEnteredTime = Long.valueOf(0);
			Long enteredTime = Long.valueOf(0);

			for (PrivatePlaceEvent otherPrivatePlaceEvent : placeStore.getAll()) {
				// Place ids are compared with null-safe equality, so two null ids count as the
				// same place.
				if (PlaceEventType.AT.name().equals(otherPrivatePlaceEvent.getType())
						&& (privatePlaceEvent.getPlaceId() == null ? otherPrivatePlaceEvent.getPlaceId() == null
								: privatePlaceEvent.getPlaceId().equals(otherPrivatePlaceEvent.getPlaceId()))) {
					enteredTime = otherPrivatePlaceEvent.getTime();
					// Keeps the latest AT time for this place over all saved events, including
					// entries from earlier visits. For example, ATs at 2000 and 8000 followed by a
					// LEFT at 9000 give 1000.
					if (latestEnteredTime == 0 || latestEnteredTime < enteredTime) {
						latestEnteredTime = enteredTime;
					}
				}
			}

			// With one AT at 2000 and a LEFT at 5000, dwellTime is 3000; with no matching AT it
			// is 0.
			dwellTime = latestEnteredTime == 0 ? 0 : privatePlaceEvent.getTime() - latestEnteredTime;
			// If the latest AT is later than this LEFT, for example AT 6000 and LEFT 5000, the
			// difference is negative and is clamped to 0.
			if (dwellTime < 0) {
				dwellTime = 0;
			}
		}

		// log the analytics event
		Long placeId = privatePlaceEvent.getPlaceId();
		String placeEventType = privatePlaceEvent.getType();

		final ClientEvent event1 = new ClientEvent();
		event1.setType(EventType.USER_CONTEXT.PRIVATE_PLACE_EVENT.name());
		final Map<String, String> attributes = new HashMap<String, String>();
		// A null place id is logged as the string "null".
		attributes.put(AttributeType.USER_CONTEXT.PLACE_ID.name(), String.valueOf(placeId));
		attributes.put(AttributeType.USER_CONTEXT.PLACE_EVENT_TYPE.name(), placeEventType);
		attributes.put(AttributeType.USER_CONTEXT.DWELL_TIME.name(), String.valueOf(dwellTime));
		event1.setAttributes(attributes);
		// Logging happens after the callback and the publish, so an exception here undoes neither
		// of them.
		analytics.logEvent(event1);
	}

	@Override
	public final void userDeleted() {
		// Clears both the event store and the index, so no lookup finds the deleted user's events.
		placeStore.clear();
		store.clear();
	}
}
