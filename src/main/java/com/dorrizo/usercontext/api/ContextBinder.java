package com.dorrizo.usercontext.api;

import com.dorrizo.usercontext.api.store.ContextStore;
import com.dorrizo.usercontext.core.LocalServiceBinder;
import com.dorrizo.usercontext.core.agent.ContextAgent;
import com.fenrirel.services.LocationService;
import com.fenrirel.services.ProfileService;
import com.zalsavo.faar.plugin.PluginManager;
import com.zalsavo.faar.service.ServiceManager;
import com.zalsavo.faar.service.content.ContentService;
import com.zalsavo.faar.service.event.EventService;
import com.zalsavo.faar.service.event.SensorManager;
import com.zalsavo.faar.service.location.LocationClient;
import com.zalsavo.faar.service.location.LocationSensors;
import com.zalsavo.faar.service.location.detection.LocationDetector;
import com.zalsavo.faar.service.location.geofence.GeofenceService;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventApi;
import com.zalsavo.faar.service.ppoi.PpoiRefresher;
import com.zalsavo.faar.service.profile.NetworkService;
import com.zalsavo.faar.service.profile.policy.ProfilingPolicy;
import com.zalsavo.faar.service.sensing.SensorData;
import com.zalsavo.faar.service.source.EventSource;
import com.zalsavo.faar.service.tracking.TrackingService;
import com.zalsavo.faar.service.tracking.persistence.storage.SensorInfo;
import com.zalsavo.faar.service.tracking.persistence.storage.StorageService;
import com.zalsavo.faar.service.user.UserInfo;
import com.zalsavo.faar.service.user.application.ApplicationApi;

/**
 * Everything a client of the in-process context service gets from it, including what the
 * MySphere facade and the Denali fix feed need.
 */
public interface ContextBinder extends LocalServiceBinder, LocalService {

  UserInfo getUserInfo();

  SensorData getSensorData();

  PrivatePlaceEventApi getPrivatePlaceEventApi();

  EventService getEventService();

  NetworkService getNetworkService();

  TrackingService getTrackingService();

  SensorInfo getSensorInfo();

  ApplicationApi getApplicationApi();

  UserContextAgent getUserContextAgent();

  ContentService getContentService();

  LocationSensors getLocationSensors();

  LocationService getLocationService();

  LocationClient getLocationClient();

  LocationDetector getLocationDetector();

  ProfileService getProfileService();

  ProfilingPolicy getProfilingPolicy();

  ContextAgent getContextAgent();

  ContextStore getContextStore();

  PluginManager getPluginManager();

  GeofenceService getGeofenceService();

  PpoiRefresher getPpoiRefresher();

  StorageService getStorageService();

  EventSource getEventSource();

  ServiceManager getServiceManager();

  SensorManager getSensorManager();
}
