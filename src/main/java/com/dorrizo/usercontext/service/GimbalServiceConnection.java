/*
 * Receives the service binder when a bind completes and copies every component the binder exposes
 * into its own fields. From then on it serves them through the same ContextBinder interface
 * without going back to the binder. onServiceConnected fills the fields and raises the bound flag,
 * then notifies the LocalServiceListener with this object, so a listener can read any getter at
 * once. Before the first connection each getter returns null. onServiceDisconnected clears only
 * the bound flag, which LocalServiceConnector.unbind checks before unbinding.
 */
package com.dorrizo.usercontext.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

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
import com.zalsavo.faar.service.ppoi.PpoiRefresher;
import com.zalsavo.faar.service.profile.NetworkService;
import com.zalsavo.faar.service.profile.policy.ProfilingPolicy;
import com.zalsavo.faar.service.sensing.SensorData;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventApi;
import com.zalsavo.faar.service.source.EventSource;
import com.zalsavo.faar.service.tracking.TrackingService;
import com.zalsavo.faar.service.tracking.persistence.storage.SensorInfo;
import com.zalsavo.faar.service.tracking.persistence.storage.StorageService;
import com.zalsavo.faar.service.user.UserInfo;
import com.zalsavo.faar.service.user.application.ApplicationApi;
import com.dorrizo.usercontext.api.ContextBinder;
import com.dorrizo.usercontext.api.UserContextAgent;
import com.dorrizo.usercontext.api.store.ContextStore;
import com.dorrizo.usercontext.core.agent.ContextAgent;

/**
 * Acts both as the platform's ServiceConnection callback and as the ContextBinder handed to
 * listeners, so the object passed to bindService is the same one that clients query.
 */
public final class GimbalServiceConnection implements ServiceConnection, ContextBinder {
    /**
     * Each field is a snapshot of one binder getter, taken in onServiceConnected. Some names
     * differ from their getters: cacheService backs getPrivatePlaceEventApi, userPreferences backs
     * getApplicationApi, faarService backs getPluginManager, sensorSource backs getPpoiRefresher,
     * and activityService backs getProfilingPolicy.
     */
    private UserInfo userInfo;
    private SensorData sensorData;
    private PrivatePlaceEventApi cacheService;
    private EventService eventService;
    private NetworkService networkService;
    private TrackingService trackingService;
    private SensorInfo sensorInfo;
    private ApplicationApi userPreferences;
    private UserContextAgent userContextAgent;
    private ContentService contentService;
    private LocationSensors locationSensors;
    private LocationService locationService;
    private LocationClient locationClient;
    private LocationDetector locationDetector;
    private ProfileService profileService;
    private ProfilingPolicy activityService;
    private ContextAgent contextAgent;
    private ContextStore contextStore;
    private PluginManager faarService;
    private GeofenceService geofenceService;
    private PpoiRefresher sensorSource;
    private StorageService storageService;
    private EventSource eventSource;
    private ServiceManager serviceManager;
    private SensorManager sensorManager;
    private com.dorrizo.usercontext.core.permission.CorePermissionProcessor corePermissionProcessor;
    private com.dorrizo.usercontext.core.EventLogProcessor eventLogProcessor;
    private com.zalsavo.faar.service.location.control.GeofenceProcessor geofenceProcessor;
    private ProfilingPolicy interestsProcessor;
    private com.zalsavo.faar.service.place.PlaceProcessor placeProcessor;
    private PrivatePlaceEventApi placeEventProcessor;
    private com.zalsavo.faar.service.location.params.LocationParams locationParams;
    private com.zalsavo.faar.service.location.FixProcessor fixProcessor;
    private com.zalsavo.faar.service.location.policy.LocationPolicy locationControl;
    /**
     * Notified on each onServiceConnected call. It is final, so a connection serves a single
     * listener for its whole life.
     */
    private final LocalServiceListener listener;
    /**
     * Set true at the end of onServiceConnected and false in onServiceDisconnected. It stays false
     * between bindService and the first callback.
     */
    private boolean bound;

    public GimbalServiceConnection(final LocalServiceListener listener) {
        this.listener = listener;
    }

    /**
     * These getters return the cached fields, not the binder's live values, so they reflect the
     * state as of the last onServiceConnected.
     */
    @Override public final UserInfo getUserInfo() { return userInfo;}
    @Override public final SensorData getSensorData() { return sensorData;}
    @Override public final PrivatePlaceEventApi getPrivatePlaceEventApi() { return cacheService;}
    @Override public final EventService getEventService() { return eventService;}
    @Override public final NetworkService getNetworkService() { return networkService;}
    @Override public final TrackingService getTrackingService() { return trackingService;}
    @Override public final SensorInfo getSensorInfo() { return sensorInfo;}
    @Override public final ApplicationApi getApplicationApi() { return userPreferences;}
    @Override public final UserContextAgent getUserContextAgent() { return userContextAgent;}
    @Override public final ContentService getContentService() { return contentService;}
    @Override public final LocationSensors getLocationSensors() {return locationSensors;}
    @Override public final LocationService getLocationService() { return locationService;}
    @Override public final LocationClient getLocationClient() { return locationClient;}
    @Override public final LocationDetector getLocationDetector() { return locationDetector;}
    @Override public final ProfileService getProfileService() { return profileService;}
    @Override public final ProfilingPolicy getProfilingPolicy() { return activityService;}
    @Override public final ContextAgent getContextAgent() { return contextAgent;}
    @Override public final ContextStore getContextStore() { return contextStore;}
    @Override public final PluginManager getPluginManager() { return faarService;}
    @Override public final GeofenceService getGeofenceService() { return geofenceService;}
    @Override public final PpoiRefresher getPpoiRefresher() { return sensorSource;}
    @Override public final StorageService getStorageService() {return storageService;}
    @Override public final EventSource getEventSource() { return eventSource;}
    @Override public final ServiceManager getServiceManager() { return serviceManager;}
    @Override public final SensorManager getSensorManager() { return sensorManager;}
    @Override public final com.dorrizo.usercontext.core.permission.CorePermissionProcessor getCorePermissionProcessor() { return corePermissionProcessor;}
    @Override public final com.dorrizo.usercontext.core.EventLogProcessor getEventLogProcessor() { return eventLogProcessor;}
    @Override public final com.zalsavo.faar.service.location.control.GeofenceProcessor getGeofenceProcessor() { return geofenceProcessor;}
    @Override public final ProfilingPolicy getInterestsProcessor() { return interestsProcessor;}
    @Override public final com.zalsavo.faar.service.place.PlaceProcessor getPlaceProcessor() { return placeProcessor;}
    @Override public final PrivatePlaceEventApi getPlaceEventProcessor() { return placeEventProcessor;}
    @Override public final com.zalsavo.faar.service.location.params.LocationParams getLocationParams() { return locationParams;}
    @Override public final com.zalsavo.faar.service.location.FixProcessor getFixProcessor() { return fixProcessor;}
    @Override public final com.zalsavo.faar.service.location.policy.LocationPolicy getLocationControl() { return locationControl;}
    public final boolean isBound() { return bound;}

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder service) {
        // The cast holds only when the service runs in the caller's process and hands over its
        // GimbalBinder object itself. A binder from another process arrives as a proxy, and the
        // cast throws ClassCastException.
        GimbalService.GimbalBinder binder = (GimbalService.GimbalBinder)service;

        // Every binder getter is called once here, in no dependent order. Each call goes through
        // to the service's ContextManager, which must already have been assigned in
        // GimbalService.onCreate.
        userInfo = binder.getUserInfo();
        sensorData = binder.getSensorData();
        this.cacheService = binder.getPrivatePlaceEventApi();
        this.eventService = binder.getEventService();
        locationSensors = binder.getLocationSensors();
        this.networkService = binder.getNetworkService();
        this.trackingService = binder.getTrackingService();
        this.sensorInfo = binder.getSensorInfo();
        this.contentService = binder.getContentService();
        this.sensorSource = binder.getPpoiRefresher();
        locationService = binder.getLocationService();
        locationClient = binder.getLocationClient();
        geofenceService = binder.getGeofenceService();
        locationDetector = binder.getLocationDetector();
        profileService = binder.getProfileService();
        activityService = binder.getProfilingPolicy();
        userContextAgent = binder.getUserContextAgent();
        userPreferences = binder.getApplicationApi();
        contextAgent = binder.getContextAgent();
        contextStore = binder.getContextStore();
        faarService = binder.getPluginManager();
        eventSource = binder.getEventSource();
        storageService = binder.getStorageService();
        serviceManager = binder.getServiceManager();
        sensorManager = binder.getSensorManager();
        corePermissionProcessor = binder.getCorePermissionProcessor();
        eventLogProcessor = binder.getEventLogProcessor();
        geofenceProcessor = binder.getGeofenceProcessor();
        // getInterestsProcessor and getPlaceEventProcessor are binder aliases, so
        // interestsProcessor and placeEventProcessor are filled by the same ContextManager calls
        // as activityService and cacheService.
        interestsProcessor = binder.getInterestsProcessor();
        placeProcessor = binder.getPlaceProcessor();
        placeEventProcessor = binder.getPlaceEventProcessor();
        locationParams = binder.getLocationParams();
        fixProcessor = binder.getFixProcessor();
        locationControl = binder.getLocationControl();
        // The flag is raised only after all fields are assigned, so isBound being true means every
        // getter has been filled from this connection.
        bound = true;

        // The listener is told last and receives this connection, not the raw binder, so it reads
        // the cached copies through the ContextBinder getters.
        listener.onServiceConnected(this);
    }

    /**
     * Only the flag is cleared. The cached references keep their last values, so the getters still
     * return them after the service goes away.
     */
    @Override
    public final void onServiceDisconnected(final ComponentName className) {
        bound = false;
    }

}
