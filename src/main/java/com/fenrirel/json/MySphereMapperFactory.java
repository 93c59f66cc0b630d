/*
 * Builds one shared JsonMapper on the first call to create() and registers custom mappers for the
 * app's types. Most registrations are ObjectWithInnerContainerMapper instances given the handled
 * class plus a field name paired with an element type. Geofences use a dedicated mapper. It writes
 * a "type" property when serializing and reads it back to pick the concrete subclass when
 * deserializing.
 */
package com.fenrirel.json;

import com.fenrirel.context.places.PlaceAttributes;
import com.fenrirel.locations.RecurringLocation;
import com.fenrirel.profile.AttributeCategory;
import com.fenrirel.profile.CustomAttributes;
import com.fenrirel.profile.Profile;
import com.fenrirel.profile.ProfileAttribute;
import com.fenrirel.util.GeoFence;
import com.fenrirel.util.GeoFenceCircle;
import com.fenrirel.util.GeoFencePolygon;
import com.fenrirel.util.Location;
import com.fenrirel.util.TimeWindowInWeek;
import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.json.JsonReadException;
import com.zalsavo.faar.json.JsonWriteException;
import com.zalsavo.faar.json.ObjectWithInnerContainerMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class MySphereMapperFactory {
	/**
	 * Built lazily and never reset; because create() is synchronized, two threads cannot each
	 * build their own.
	 */
	private static JsonMapper jsonMapper;
	
	public static synchronized JsonMapper create() {
		if (jsonMapper == null) {
			jsonMapper = new JsonMapper();
			
			// mapping GeoFence
			jsonMapper.addMapper(GeoFence.class, new GeoFenceMapper());
			
			// mapping GeoFencePolygon
			jsonMapper.addMapper(GeoFencePolygon.class, new GeoFencePolygonMapper());
			
			// mapping PlaceAttributes
			jsonMapper.addMapper(PlaceAttributes.class, new ObjectWithInnerContainerMapper<PlaceAttributes>(PlaceAttributes.class, "attributes", String.class));

			// mapping RecurringLocation
			jsonMapper.addMapper(RecurringLocation.class, new ObjectWithInnerContainerMapper<RecurringLocation>(RecurringLocation.class, "visits", TimeWindowInWeek.class));
			
			// mapping AttributeCategory
			jsonMapper.addMapper(AttributeCategory.class, new ObjectWithInnerContainerMapper<AttributeCategory>(AttributeCategory.class, "attributeCategories", AttributeCategory.class));
			
			// mapping ProfileAttribute
			jsonMapper.addMapper(ProfileAttribute.class, new ObjectWithInnerContainerMapper<ProfileAttribute>(ProfileAttribute.class, "attributeCategories", AttributeCategory.class));

			// mapping Profile
			ObjectWithInnerContainerMapper<Profile> mapper = new ObjectWithInnerContainerMapper<Profile>(Profile.class);
			// Profile registers its inner field through addInnerField after construction instead
			// of passing it to the constructor.
			mapper.addInnerField("attributes", ProfileAttribute.class);
			jsonMapper.addMapper(Profile.class, mapper);
			
			// mapping CustomAttributes
			jsonMapper.addMapper(CustomAttributes.class, new ObjectWithInnerContainerMapper<CustomAttributes>(CustomAttributes.class, "attributes", String.class));
			
		}
		return jsonMapper;
	}
	
	private static class GeoFenceMapper extends ObjectWithInnerContainerMapper<GeoFence> 
	{
		public GeoFenceMapper() {
			super(GeoFence.class);
		}

		@Override
		protected GeoFence createInstanceFor(JSONObject jsonObject)	throws JsonReadException
		{
			// Returns an empty instance of the subclass named by "type"; this method sets no
			// fields.
			return parseGeoFence(jsonObject);
		}

		private static GeoFence parseGeoFence(JSONObject jsonObject) throws JsonReadException {
			try {
				// A missing "type" key makes getString throw JSONException, which the catch below
				// rewraps as JsonReadException.
				String type = jsonObject.getString("type");
				if ("GeoFenceCircle".equals(type)) {
					return new GeoFenceCircle();
				} else if( "GeoFencePolygon".equals(type)) {
					return new GeoFencePolygon();
				} else {
					throw new JsonReadException("Unrecognized geo gence type: " + type);
				}
			} catch (JSONException e) {
				throw new JsonReadException(e);
			}
		}

		@Override
		protected void addExtras(Object object, JSONObject jsonObject)	throws JsonWriteException {
			// The strings written here must match those parseGeoFence accepts, or a written
			// geofence could not be read back.
			try {
				if( object instanceof GeoFenceCircle ) {
					jsonObject.put("type", "GeoFenceCircle");
				} else if( object instanceof GeoFencePolygon ) {
					jsonObject.put("type", "GeoFencePolygon");
				} else {
					// Unknown subclasses throw IllegalArgumentException, which the catch below
					// leaves as is because it handles only JSONException.
					throw new IllegalArgumentException("Unrecognized geo gence type: " + object.getClass().getName());
				}
			} catch (JSONException e) {
				throw new JsonWriteException(e);
			}
		}
	}

	private final static class GeoFencePolygonMapper extends GeoFenceMapper
	{
		public GeoFencePolygonMapper() {
			// Keeps the "type" handling of GeoFenceMapper and adds the "points" list, whose
			// elements are mapped as Location.
			addInnerField("points", Location.class);			
		}
	}
}
