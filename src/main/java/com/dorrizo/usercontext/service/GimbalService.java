/*
 * Runs as an Android bound service that holds a ContextManager and hands its components to clients
 * through GimbalBinder. onCreate gets the manager and calls ContextStarter.start only when the
 * manager's event service reports itself enabled. onDestroy calls the manager's shutdown. The
 * binder keeps no references of its own: each getter reads the enclosing service's contextManager
 * field when it is called. That field is therefore the one state shared by the lifecycle methods
 * and all binder calls, and clients must call the getters only after onCreate has assigned it.
 */
package com.dorrizo.usercontext.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.fenrirel.services.LocationService;
import com.fenrirel.services.ProfileService;
import com.zalsavo.faar.plugin.PluginManager;
import com.zalsavo.faar.service.ContextManager;
import com.zalsavo.faar.service.ServiceManager;
import com.zalsavo.faar.service.content.ContentService;
import com.zalsavo.faar.service.event.EventService;
import com.zalsavo.faar.service.event.SensorManager;
import com.zalsavo.faar.service.location.LocationClient;
import com.zalsavo.faar.service.location.LocationSensors;
import com.zalsavo.faar.service.location.detection.LocationDetector;
import com.zalsavo.faar.service.location.geofence.GeofenceService;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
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
import com.dorrizo.usercontext.core.agent.ContextStarter;
import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class GimbalService extends Service {
    private static final TaggedLogger debugLogger = LoggerFactory.getLogger(GimbalService.class.getName());

    private static final PrefixedLogger errorLogger = ErrorLoggerFactory.getLogger(GimbalService.class.getName());

    /**
     * Assigned once in onCreate and read by onDestroy and by every GimbalBinder getter. If
     * ContextManager.getInstance throws, the catch in onCreate leaves it unassigned.
     */
    private ContextManager contextManager;

    /**
     * A single binder is built with the service instance and returned to every client, so all
     * bound clients reach this service's contextManager through the same object.
     */
    private final IBinder binder = new GimbalBinder();

    /**
     * The intent is ignored: every bind request gets the same binder, whatever action or extras it
     * carries.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // All of start-up runs inside one try, so a throw from super.onCreate, from getting the
        // manager or from ContextStarter.start is only logged through errorLogger. The service
        // keeps running with whatever was set before the throw.
        try {
            debugLogger.logError("onCreate");
            super.onCreate();
            // Passes the service itself as the Context. The returned manager is what all binder
            // getters delegate to.
            contextManager = ContextManager.getInstance(this);

            final EventService eventService = contextManager.getEventService();
            // When the event service is not enabled, ContextStarter.start is skipped, but the
            // service still comes up and can be bound.
            if (eventService.isEnabled()) {
                ContextStarter.start(this);
            }
        } catch(Exception ex) {
            errorLogger.logEvent("FAILED to onCreate()", ex);
        }
    }

    @Override
    public void onDestroy() {
        debugLogger.logError("onDestroy");
        // The manager is shut down before super.onDestroy runs. Nothing else is released here, so
        // shutdown is the only cleanup the service does.
        contextManager.shutdown();

        super.onDestroy();
    }

    /**
     * Adds nothing to the platform default, so the return value is whatever Service.onStartCommand
     * gives. The service can thus be both started, as LocalServiceConnector.bind and the boot
     * receiver do, and bound.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Implements ContextBinder for clients in the same process: GimbalServiceConnection casts the
     * received IBinder to this class and copies each getter's result. Every getter is a one-line
     * delegation to the same-named ContextManager method, with two aliases noted below.
     */
    public final class GimbalBinder extends Binder implements ContextBinder {
        private GimbalService gimbalService;
        public GimbalBinder() {
            // Captures the enclosing service so the getters reach its contextManager field. The
            // field is read on each call, not copied here.
            gimbalService = GimbalService.this;
        }

        @Override
        public final UserInfo getUserInfo() {
            return gimbalService.contextManager.getUserInfo();
        }

        @Override
        public final SensorData getSensorData() {
            return gimbalService.contextManager.getSensorData();
        }

        @Override
        public final PrivatePlaceEventApi getPrivatePlaceEventApi() {
            return gimbalService.contextManager.getPrivatePlaceEventApi();
        }

        @Override
        public final EventService getEventService() {
            return gimbalService.contextManager.getEventService();
        }

        @Override
        public final NetworkService getNetworkService() {
            return gimbalService.contextManager.getNetworkService();
        }

        @Override
        public final TrackingService getTrackingService() {
            return gimbalService.contextManager.getTrackingService();
        }

        @Override
        public final SensorInfo getSensorInfo() {
            return gimbalService.contextManager.getSensorInfo();
        }

        @Override
        public final ApplicationApi getApplicationApi() {
            return gimbalService.contextManager.getApplicationApi();
        }

        @Override
        public final UserContextAgent getUserContextAgent() {
            return gimbalService.contextManager.getUserContextAgent();
        }

        @Override
        public final ContentService getContentService() {
            return gimbalService.contextManager.getContentService();
        }

        @Override
        public final LocationSensors getLocationSensors() {
            return gimbalService.contextManager.getLocationSensors();
        }

        @Override
        public final LocationService getLocationService() {
            return gimbalService.contextManager.getLocationService();
        }

        @Override
        public final LocationClient getLocationClient() {
            return gimbalService.contextManager.getLocationClient();
        }

        @Override
        public final LocationDetector getLocationDetector() {
            return gimbalService.contextManager.getLocationDetector();
        }

        @Override
        public final ProfileService getProfileService() {
            return gimbalService.contextManager.getProfileService();
        }

        @Override
        public final ProfilingPolicy getProfilingPolicy() {
            return gimbalService.contextManager.getProfilingPolicy();
        }

        @Override
        public final ContextAgent getContextAgent() {
            return gimbalService.contextManager.getContextAgent();
        }

        @Override
        public final ContextStore getContextStore() {
            return gimbalService.contextManager.getContextStore();
        }

        @Override
        public final PluginManager getPluginManager() {
            return gimbalService.contextManager.getPluginManager();
        }

        @Override
        public final GeofenceService getGeofenceService() {
            return gimbalService.contextManager.getGeofenceService();
        }

        @Override
        public final PpoiRefresher getPpoiRefresher() {
            return gimbalService.contextManager.getPpoiRefresher();
        }

        @Override
        public final StorageService getStorageService() {
            return gimbalService.contextManager.getStorageService();
        }

        @Override
        public final EventSource getEventSource() {
            return gimbalService.contextManager.getEventSource();
        }

        @Override
        public final ServiceManager getServiceManager() {
            return gimbalService.contextManager.getServiceManager();
        }

        @Override
        public final SensorManager getSensorManager() {
            return gimbalService.contextManager.getSensorManager();
        }

        @Override
        public final com.dorrizo.usercontext.core.permission.CorePermissionProcessor getCorePermissionProcessor() {
            return gimbalService.contextManager.getCorePermissionProcessor();
        }

        @Override
        public final com.dorrizo.usercontext.core.EventLogProcessor getEventLogProcessor() {
            return gimbalService.contextManager.getEventLogProcessor();
        }

        @Override
        public final com.zalsavo.faar.service.location.control.GeofenceProcessor getGeofenceProcessor() {
            return gimbalService.contextManager.getGeofenceProcessor();
        }

        /**
         * Alias: calls contextManager.getProfilingPolicy, the same method getProfilingPolicy uses,
         * so the connection fills both interestsProcessor and activityService from it.
         */
        @Override
        public final ProfilingPolicy getInterestsProcessor() {
            return gimbalService.contextManager.getProfilingPolicy();
        }

        @Override
        public final com.zalsavo.faar.service.place.PlaceProcessor getPlaceProcessor() {
            return gimbalService.contextManager.getPlaceProcessor();
        }

        /**
         * Alias: calls contextManager.getPrivatePlaceEventApi, the same method
         * getPrivatePlaceEventApi uses, so placeEventProcessor and cacheService in the connection
         * both come from it.
         */
        @Override
        public final PrivatePlaceEventApi getPlaceEventProcessor() {
            return gimbalService.contextManager.getPrivatePlaceEventApi();
        }

        @Override
        public final com.zalsavo.faar.service.location.params.LocationParams getLocationParams() {
            return gimbalService.contextManager.getLocationParams();
        }

        @Override
        public final com.zalsavo.faar.service.location.FixProcessor getFixProcessor() {
            return gimbalService.contextManager.getFixProcessor();
        }

        @Override
        public final com.zalsavo.faar.service.location.policy.LocationPolicy getLocationControl() {
            return gimbalService.contextManager.getLocationControl();
        }
    }
}
