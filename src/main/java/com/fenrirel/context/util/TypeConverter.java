/*
 * Static helpers map places, place events and location readings between the protocol types and the
 * app's own Place, GeoFence, Fix and PlaceState types. Place conversion runs both ways. Attributes
 * move between a key/value list and a map. A geofence is carried either as a polygon of points or
 * as a circle with centre and radius. Unsupported or missing input fails with a runtime exception
 * rather than a null result.
 */
package com.fenrirel.context.util;

import com.fenrirel.context.fixes.Fix;
import com.fenrirel.context.places.Place;
import com.fenrirel.context.places.PlaceAttributes;
import com.fenrirel.context.places.PlaceState;
import com.fenrirel.util.GeoFence;
import com.fenrirel.util.GeoFenceCircle;
import com.fenrirel.util.GeoFencePolygon;
import com.zalsavo.faar.protocol.Location;
import com.zalsavo.faar.protocol.PlaceAttribute;
import com.zalsavo.faar.protocol.PlaceEventType;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.service.location.LocationReading;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.PrivateLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/**
 * Converts between Context-defined types and MySphere types.
 */
public class TypeConverter  {

	/**
	 * Only publicLogger is used here, to record an invalid place ID before it is rethrown.
	 */
	public static final TaggedLogger privateLogger = PrivateLoggerFactory.getLogger(TypeConverter.class.getName());
	public static final PrefixedLogger publicLogger = ErrorLoggerFactory.getLogger(TypeConverter.class.getName());

	/**
	 * The class is used only through its static methods.
	 */
	private TypeConverter() {
	}
	
	private static void copyPlaceAttributes(Place srcPlace,
			PrivatePlace trgPlace) {

		List<PlaceAttribute> attrs = new ArrayList<PlaceAttribute>();
		PlaceAttributes srcAttrs = srcPlace.getPlaceAttributes();
		for(String key : srcAttrs.keySet()) {
			PlaceAttribute attr = new PlaceAttribute();
			attr.setKey(key);			
			attr.setValue(srcAttrs.get(key));
			attrs.add(attr);
		}
		trgPlace.setPlaceAttributes(attrs);
		
		
	}

	/**
	 * The cast relies on the caller having checked instanceof GeoFencePolygon; points keep the
	 * order returned by getPoints().
	 */
	private static void copyGeoFencePolygon(PrivatePlace trgPlace,
			GeoFence mySphereGeoFence) {

		// copy polygon to a polygon of the protocol
		GeoFencePolygon srcPolygon = (GeoFencePolygon) mySphereGeoFence;
		com.zalsavo.faar.protocol.GeoFencePolygon trgPolygon = new com.zalsavo.faar.protocol.GeoFencePolygon();

		List<Location> mysphereLocations = new ArrayList<Location>(); 
		for (com.fenrirel.util.Location location : srcPolygon.getPoints()) {
			Location protocolLocation = new Location();
			protocolLocation.setLatitude(location.getLatitude());
			protocolLocation.setLongitude(location.getLongitude());
			mysphereLocations.add(protocolLocation);
		}

		trgPolygon.setLocations(mysphereLocations);
		trgPlace.setGeoFencePolygon(trgPolygon);
	}

	/**
	 * Accuracy is boxed to Double; latitude, longitude and time are copied unchanged.
	 */
	public static Fix convertContextLocationToMysphereLocation(LocationReading contextLocation) {
		Fix mysphereLocation = new Fix();
		com.fenrirel.util.Location location = new com.fenrirel.util.Location();
		location.setLatitude(contextLocation.getLatitude());
		location.setLongitude(contextLocation.getLongitude());
		mysphereLocation.setAccurateTo(new Double(contextLocation.getAccuracy()));
		mysphereLocation.setLocation(location);
		mysphereLocation.setTime(contextLocation.getTime());

		return mysphereLocation;
	}


	public static PlaceState convertContextPlaceEventToMyspherePlaceState(PrivatePlaceEvent placeEvent) {

		String eventType = placeEvent.getType();

		// AT and NEAR both map to state 1, and LEFT and UNKNOWN map to 2. Any other type string,
		// including null, falls through to the exception.
		if (PlaceEventType.AT.name().equals(eventType)) {
			return new PlaceState(1, placeEvent.getTime());
		} else if (PlaceEventType.LEFT.name().equals(eventType)) {
			return new PlaceState(2, placeEvent.getTime());
		} else if (PlaceEventType.NEAR.name().equals(eventType)) {
			return new PlaceState(1, placeEvent.getTime());
		} else if (PlaceEventType.UNKNOWN.name().equals(eventType)) {
			return new PlaceState(2, placeEvent.getTime());
		} else {
			throw new RuntimeException(
					"Unrecognized place event type: " + placeEvent.getType());
		}
	}

	public static Place convertContextPlaceToMySpherePlace(PrivatePlace contextPlace) {
		Place mysphereContextPlace = new Place();
		// The id must be non-null because it is unboxed here; for example 42 becomes "42".
		mysphereContextPlace.setId(Long.toString(contextPlace.getId().longValue()));
		mysphereContextPlace.setName(contextPlace.getName());
		
		GeoFence geoFence = extractGeoFence(contextPlace);
		mysphereContextPlace.setLocation(geoFence);
		
		
		Map<String, String>	map 		= new HashMap<String, String>();
		// If the protocol list repeats a key, the later value wins in the map.
		for (PlaceAttribute attr : contextPlace.getPlaceAttributes()){
			map.put(attr.getKey(), attr.getValue());
		}
		
		PlaceAttributes	placeAttributes		= new PlaceAttributes();
		placeAttributes.setPlaceAttributes(map);
		mysphereContextPlace.setPlaceAttributes(placeAttributes);
		
		return mysphereContextPlace;
	}

	public static PrivatePlace convertMyspherePlaceToPrivatePlace(Place mysperePlace) {
		PrivatePlace place = new PrivatePlace();

		place.setName(mysperePlace.getName());
		GeoFence geoFence = mysperePlace.getLocation();
		// A null id leaves the target's id unset. A non-numeric id such as "abc" is logged and
		// rethrown with the parse error as its cause.
		if (mysperePlace.getId() != null) {
			try {
				place.setId(Long.valueOf(mysperePlace.getId()).longValue());				
			} catch(NumberFormatException nfe) {
				RuntimeException cre = new RuntimeException("Invalid place ID: " + mysperePlace.getId(), nfe);
				publicLogger.logEvent(cre.getMessage());
				throw cre;
			}
		}
		copyPlaceAttributes(mysperePlace, place);
		
		if (geoFence instanceof GeoFenceCircle) {
			GeoFenceCircle geoFenceCircle = (GeoFenceCircle) geoFence;

			Location location = new Location();
			location.setLatitude(geoFenceCircle.getCenter().getLatitude());
			location.setLongitude(geoFenceCircle.getCenter().getLongitude());

			com.zalsavo.faar.protocol.GeoFenceCircle privateGeoFenceCircle = new com.zalsavo.faar.protocol.GeoFenceCircle();
			privateGeoFenceCircle.setLocation(location);
			// The radius is rounded to whole units: 12.5 becomes 13 and 12.4 becomes 12.
			privateGeoFenceCircle.setRadius((int) Math.round(geoFenceCircle.getRadius()));
			place.setGeoFenceCircle(privateGeoFenceCircle);
			
		} else if (geoFence instanceof GeoFencePolygon) {
			copyGeoFencePolygon(place, geoFence);
		} else if (geoFence == null) {
			throw new RuntimeException("Missing GeoFence ");
		} else {
			throw new RuntimeException("Unknown GeoFenceType: " + geoFence.getClass().getSimpleName());
		}
		
		return place;
	}

	public static GeoFence extractGeoFence(PrivatePlace contextPlace) {
		// A polygon takes priority, so if both shapes are present the circle is ignored.
		if (contextPlace.getGeoFencePolygon() != null) {
			GeoFencePolygon mysphereGeoFencePolygon = new GeoFencePolygon();
			for (Location l : contextPlace.getGeoFencePolygon().getLocations()) {
					mysphereGeoFencePolygon.addPoint(new com.fenrirel.util.Location(l.getLatitude(), l.getLongitude()));
			}
			return mysphereGeoFencePolygon;
		} else if (contextPlace.getGeoFenceCircle() != null) {
			Location loc = contextPlace.getGeoFenceCircle().getLocation();
			GeoFenceCircle mysphereGeoFenceCircle = new GeoFenceCircle();
			mysphereGeoFenceCircle.setCenter(new com.fenrirel.util.Location(loc.getLatitude(), loc.getLongitude()));
			// The integer radius is widened to double; a circle that went through
			// convertMyspherePlaceToPrivatePlace keeps only the rounded radius.
			mysphereGeoFenceCircle.setRadius((double) contextPlace.getGeoFenceCircle().getRadius().intValue());
			return mysphereGeoFenceCircle;			
		} else {
			throw new IllegalArgumentException("Place should have a GeoFence");
		}
	}
}
