package com.dorrizo.usercontext.core;

import com.dorrizo.usercontext.core.permission.CorePermissionProcessor;
import com.fenrirel.services.LocationService;
import com.fenrirel.services.ProfileService;
import com.zalsavo.faar.service.location.FixProcessor;
import com.zalsavo.faar.service.location.control.GeofenceProcessor;
import com.zalsavo.faar.service.location.params.LocationParams;
import com.zalsavo.faar.service.location.policy.LocationPolicy;
import com.zalsavo.faar.service.place.PlaceProcessor;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventApi;
import com.zalsavo.faar.service.profile.policy.ProfilingPolicy;

/**
 * What the MySphere facade gets from the bound context service.
 */
public interface LocalServiceBinder {

  CorePermissionProcessor getCorePermissionProcessor();

  EventLogProcessor getEventLogProcessor();

  ProfileService getProfileService();

  LocationService getLocationService();

  GeofenceProcessor getGeofenceProcessor();

  ProfilingPolicy getInterestsProcessor();

  PlaceProcessor getPlaceProcessor();

  PrivatePlaceEventApi getPlaceEventProcessor();

  LocationParams getLocationParams();

  FixProcessor getFixProcessor();

  LocationPolicy getLocationControl();
}
