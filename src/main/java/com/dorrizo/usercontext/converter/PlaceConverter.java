/*
 * Maps a platform organization place into this package's own Place: id, name, flattened attributes
 * and at most one geofence. toProtocolPlace copies the scalar fields and folds the attribute
 * entries into a key-to-value map. It then picks the geofence: an empty GeoFence when hidden,
 * otherwise a circle if present, otherwise a polygon from buildGeoFencePolygon, otherwise none.
 * The class keeps no state, so each call is independent.
 */
package com.dorrizo.usercontext.converter;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.PlaceAttribute;
import com.dorrizo.usercontext.protocol.GeoFence;
import com.dorrizo.usercontext.protocol.GeoFenceCircle;
import com.dorrizo.usercontext.protocol.GeoFencePolygon;
import com.dorrizo.usercontext.protocol.Location;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts an {@link OrganizationPlace} into the protocol {@link Place}.
 */
public final class PlaceConverter {
  public static Place toProtocolPlace(OrganizationPlace organizationPlace) {
    Place place = new Place();
    place.setId(organizationPlace.getId());
    place.setPlaceName(organizationPlace.getName());
    Map<String, String> attributes = new HashMap<String, String>();
    // HashMap.put overwrites, so a repeated key keeps the value seen last; two attributes with key
    // floor and values 1 then 2 leave floor mapped to 2.
    for (PlaceAttribute placeAttribute : organizationPlace.getPlaceAttributes()) {
      attributes.put(placeAttribute.getKey(), placeAttribute.getValue());
    }
    place.setPlaceAttributes(new PlaceAttributes(attributes));
    GeoFence geoFence;
    // Hiding wins over any shape data: the place gets a bare GeoFence and no circle or polygon
    // values are copied.
    if (organizationPlace.isHideGeoFence()) {
      geoFence = new GeoFence();
    } else {
      // The circle takes precedence, so when both shapes are set the polygon is ignored; this
      // branch sets the fence itself and returns early, skipping the shared assignment below.
      if (organizationPlace.getGeoFenceCircle() != null) {
        GeoFenceCircle geoFenceCircle = new GeoFenceCircle();
        geoFenceCircle.setLatitude(organizationPlace.getGeoFenceCircle().getLocation().getLatitude());
        geoFenceCircle.setLongitude(organizationPlace.getGeoFenceCircle().getLocation().getLongitude());
        geoFenceCircle.setRadius(organizationPlace.getGeoFenceCircle().getRadius());
        place.setGeoFence(geoFenceCircle);
        return place;
      }
      // With neither shape present the place is returned without any geofence being set.
      if (organizationPlace.getGeoFencePolygon() == null)
        return place;
      geoFence = buildGeoFencePolygon(organizationPlace);
    }

    place.setGeoFence(geoFence);
    return place;
  }

  /**
   * Called only after the polygon was checked non-null; copies each vertex's latitude and
   * longitude into a new Location in source order, so vertex order is kept.
   */
  private static GeoFencePolygon buildGeoFencePolygon(OrganizationPlace organizationPlace) {
    List<Location> locations = new ArrayList<Location>();
    for (com.zalsavo.faar.protocol.Location sourceLocation : organizationPlace.getGeoFencePolygon().getLocations()) {
      Location location = new Location();
      location.setLatitude(sourceLocation.getLatitude());
      location.setLongitude(sourceLocation.getLongitude());
      locations.add(location);
    }
    GeoFencePolygon geoFencePolygon = new GeoFencePolygon();
    geoFencePolygon.setLocations(locations);
    return geoFencePolygon;
  }
}
