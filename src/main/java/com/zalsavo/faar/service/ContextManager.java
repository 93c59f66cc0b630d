package com.zalsavo.faar.service;

import android.app.Application;
import android.content.Context;

import com.dorrizo.usercontext.analytics.AnalyticsService;
import com.dorrizo.usercontext.analytics.AnalyticsTracker;
import com.dorrizo.usercontext.api.UserContextAgent;
import com.dorrizo.usercontext.api.store.ContextStore;
import com.dorrizo.usercontext.connector.content.event.publisher.ContentEventPublisher;
import com.dorrizo.usercontext.content.core.ContentHub;
import com.dorrizo.usercontext.converter.PlaceConverter;
import com.dorrizo.usercontext.converter.binding.BindingMarker;
import com.dorrizo.usercontext.converter.binding.PlaceConverterBinding;
import com.dorrizo.usercontext.core.EventLogProcessor;
import com.dorrizo.usercontext.core.agent.ContextAgent;
import com.dorrizo.usercontext.core.permission.CorePermissionProcessor;
import com.dorrizo.usercontext.data.store.PreferenceStore;
import com.dorrizo.usercontext.manager.UserContextManager;
import com.dorrizo.usercontext.place.monitor.PlaceFilterChain;
import com.dorrizo.usercontext.place.monitor.group.LocationMonitorGroup;
import com.dorrizo.usercontext.place.monitor.group.MonitorGroup;
import com.fenrirel.context.util.GojiraLocationEnabler;
import com.fenrirel.context.util.GojiraProfileEnabler;
import com.fenrirel.services.LocationService;
import com.fenrirel.services.ProfileService;
import com.zalsavo.faar.gimbal.JobScheduler;
import com.zalsavo.faar.plugin.PluginManager;
import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.config.AppConfiguration;
import com.zalsavo.faar.service.content.ClientOnlyContentService;
import com.zalsavo.faar.service.content.ContentCache;
import com.zalsavo.faar.service.content.ContentManager;
import com.zalsavo.faar.service.content.ContentService;
import com.zalsavo.faar.service.content.GetInstantPushReceiver;
import com.zalsavo.faar.service.event.EventService;
import com.zalsavo.faar.service.event.SensorManager;
import com.zalsavo.faar.service.events.EventSource;
import com.zalsavo.faar.service.location.FixProcessor;
import com.zalsavo.faar.service.location.LocationBuilder;
import com.zalsavo.faar.service.location.LocationClient;
import com.zalsavo.faar.service.location.LocationSensors;
import com.zalsavo.faar.service.location.control.GeofenceProcessor;
import com.zalsavo.faar.service.location.detection.LocationDetector;
import com.zalsavo.faar.service.location.geofence.GeofenceService;
import com.zalsavo.faar.service.location.params.LocationParams;
import com.zalsavo.faar.service.location.policy.LocationPolicy;
import com.zalsavo.faar.service.location.power.LocationPowerManager;
import com.zalsavo.faar.service.place.BasePrivatePlaceService;
import com.zalsavo.faar.service.place.LocalPrivatePlaceService;
import com.zalsavo.faar.service.place.PlaceProcessor;
import com.zalsavo.faar.service.place.PrivatePlaceService;
import com.zalsavo.faar.service.place.RequestQueue;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventApi;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventServiceFactory;
import com.zalsavo.faar.service.ppoi.PpoiRefresher;
import com.zalsavo.faar.service.profile.NetworkService;
import com.zalsavo.faar.service.profile.policy.ProfilingPolicy;
import com.zalsavo.faar.service.provider.ProviderRegistry;
import com.zalsavo.faar.service.provider.motion.api.MotionApi;
import com.zalsavo.faar.service.rules.RulesFetcher;
import com.zalsavo.faar.service.rules.RulesRefreshable;
import com.zalsavo.faar.service.rules.RulesUpdater;
import com.zalsavo.faar.service.sensing.SensorData;
import com.zalsavo.faar.service.sensor.SensorService;
import com.zalsavo.gojira.denali.DenaliServiceWrapper;
import com.zalsavo.gojira.profile.RuleRunnerNotifier;
import com.zalsavo.gojira.profile.SerranoRuleRunner;
import com.zalsavo.gojira.rulesengine.RuleEngineConfig;
import com.zalsavo.gojira.rulesengine.RulesSharedPrefrencesWrapper;
import com.zalsavo.faar.service.session.SessionState;
import com.zalsavo.faar.service.settings.AppSettings;
import com.zalsavo.faar.service.state.SensorState;
import com.zalsavo.faar.service.time.TimeSource;
import com.zalsavo.faar.service.tracking.TrackingService;
import com.zalsavo.faar.service.tracking.persistence.storage.SensorInfo;
import com.zalsavo.faar.service.tracking.persistence.storage.StorageService;
import com.zalsavo.faar.service.user.UserInfo;
import com.zalsavo.faar.service.user.UserSession;
import com.zalsavo.faar.service.user.application.ApplicationApi;

import java.util.List;

/**
 * The context SDK's composition: builds every service once per process from the application
 * context ("app.mode" server: with the context server; client: on the device only), starts its
 * work and shuts it down.
 */
public class ContextManager implements ServiceManager {

    private static ContextManager instance;

    private final Context context;
    private final boolean serverMode;
    private final SensorService services;
    private final EventService eventService;
    private final BasePrivatePlaceService placeService;
    private final ProviderRegistry placeRegistry;
    private final PluginManager pluginManager;
    private final AnalyticsService analytics;
    private final PrivatePlaceEventApi placeEvents;
    private final EventSource transitions;
    private final LocationBuilder locationBuilder;
    private final GojiraLocationEnabler locationEnabler;
    private final GojiraProfileEnabler profileEnabler;
    private final ContentService contentService;
    private final GetInstantPushReceiver pushReceiver;
    private final UserContextManager userContext;
    private final JobScheduler jobScheduler;
    private final SensorState sensorState;
    private final LocationPowerManager locationPowerManager;
    private final LocationParams locationParams;
    private final PreferenceStore preferences;

    public static synchronized ContextManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContextManager(context.getApplicationContext());
        }
        return instance;
    }

    private ContextManager(Context context) {
        this.context = context;
        AppConfiguration configuration = new AppConfiguration(context);
        serverMode = "server".equals(configuration.getMode());
        services = new SensorService(context);
        eventService = new EventService(context);
        preferences = new PreferenceStore(context);
        MonitorGroup monitorGroup = new MonitorGroup();
        placeService = serverMode ? new PrivatePlaceService(services.getPrivatePlaceStore(), monitorGroup, new ServiceOptions())
                : new LocalPrivatePlaceService(services.getPrivatePlaceStore(), new ServiceOptions());
        placeRegistry = new ProviderRegistry();
        placeService.addPlaceChangeListener(placeRegistry);
        services.getOrganizationPlacesService().addListener(placeRegistry);
        pluginManager = new PluginManager(context, configuration, services.getUserApplicationsService());
        analytics = new AnalyticsService(services.getRestApi(), services.getServiceUrls());
        LocationMonitorGroup locationMonitors = new LocationMonitorGroup();
        placeEvents = new PrivatePlaceEventServiceFactory(context, placeService, services.getRestApi(),
                services.getTimeZoneService(), analytics, locationMonitors,
                new PlaceConverterBinding(new PlaceConverter(), new BindingMarker())).create(serverMode ? "server" : "client");
        transitions = new EventSource();
        locationBuilder = new LocationBuilder(context, new AppSettings(context), new UserSession(), placeEvents, new MotionApi(),
                transitions, placeRegistry, new TimeSource(), new PlaceFilterChain(new PlaceConverter()));
        locationBuilder.createAirplaneModeReceiver(context, locationBuilder);
        locationEnabler = new GojiraLocationEnabler(services.getServiceSettings(), locationBuilder.getLocationFeed());
        locationMonitors.setLocationSource(locationEnabler);
        // The profile comes from the rules run over the Denali engine's data; the engine is
        // started in-process when the first profile is generated.
        final DenaliServiceWrapper denali = new DenaliServiceWrapper(context);
        final RuleEngineConfig rules = new RuleEngineConfig(context);
        final SerranoRuleRunner ruleRunner = new SerranoRuleRunner(context, rules, denali);
        ruleRunner.setListener(new RuleRunnerNotifier()::notifyListeners);
        // The rules are brought up to date from the server before each profile is generated.
        final RulesRefreshable rulesUpdater = new RulesUpdater(context, rules,
                new RulesFetcher(services.getHttpClient().getHttpClient()), services.getServiceUrls(),
                new RulesSharedPrefrencesWrapper(context));
        services.getProfileService().setSource(duringCreation -> {
            rulesUpdater.updateRules();
            denali.connectToDenaliService(context);
            ruleRunner.updateProfile(duringCreation);
            return ruleRunner.getProfile();
        });
        com.zalsavo.faar.service.profile.ProfileService profiles =
                new com.zalsavo.faar.service.profile.ProfileService(services.getProfileService());
        profileEnabler = new GojiraProfileEnabler(services.getServiceSettings(), profiles);
        if (serverMode) {
            contentService = new ContentManager(profileEnabler, new ContentCache(context), services.getRestApi(),
                    services.getServiceUrls(), new ContentEventPublisher(), new ContentHub(),
                    new SessionState(services.getUserCache()),
                    new AnalyticsTracker(services.getRestApi(), services.getServiceUrls()), services.getUserApplicationsService());
        } else {
            contentService = new ClientOnlyContentService();
        }
        // An organization place's event is kept for the place state job and fetches its content.
        transitions.addOrganizationListener(event -> {
            if (services.getUserApplicationsService().hasApplication()) {
                event.setOrganizationId(services.getUserApplicationsService().getOrganizationId());
            }
            services.getPlaceStateService().save(event);
            contentService.getPlaceListener().notify(event);
        });
        pushReceiver = new GetInstantPushReceiver(context, contentService);
        userContext = new UserContextManager(context);
        jobScheduler = new JobScheduler(context, userContext);
        services.getTimeZoneService().registerListener(jobScheduler);
        services.getTimeZoneService().registerListener(profileEnabler);
        if (contentService instanceof ContentManager) {
            services.getTimeZoneService().registerListener((ContentManager) contentService);
        }
        sensorState = new SensorState(context, services.getServiceSettings());
        locationPowerManager = new LocationPowerManager(sensorState, locationBuilder.getLocationFeed(),
                new RequestQueue(services.getOrganizationPlacesService()),
                new com.zalsavo.faar.service.activity.ListenerRegistry((Application) context), placeRegistry);
        locationParams = new LocationParams(context);
    }

    /**
     * Starts the work: the battery sensor, location monitoring and profiling as their settings
     * say, the push receiver and the jobs (once the user's applications are known).
     */
    public void start() {
        locationBuilder.start();
        locationEnabler.init();
        profileEnabler.init();
        pushReceiver.register();
        placeRegistry.notifyPrivatePlaceChange(services.getPrivatePlaceStore().getAll());
        jobScheduler.start();
        final ApplicationApi applications = services.getUserApplicationsService();
        if (serverMode && services.getUserCache().getUser() != null && !applications.hasApplication()) {
            applications.fetchApplications(new RestCallback<List<UserApplication>>() {
                @Override
                public void success(List<UserApplication> result) {
                    if (applications.hasApplication()) {
                        jobScheduler.notify(result);
                    }
                }

                @Override
                public void failure(int code, String message) {
                }
            });
        }
    }

    public void shutdown() {
        jobScheduler.stop();
        locationBuilder.getLocationFeed().stop();
        locationBuilder.stop();
        pushReceiver.unregister();
        synchronized (ContextManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public EventService getEventService() {
        return eventService;
    }

    public UserInfo getUserInfo() {
        return services.getTimeZoneService();
    }

    public SensorData getSensorData() {
        return services;
    }

    public PrivatePlaceEventApi getPrivatePlaceEventApi() {
        return placeEvents;
    }

    public NetworkService getNetworkService() {
        return services.getRestApi();
    }

    public TrackingService getTrackingService() {
        return placeRegistry;
    }

    public SensorInfo getSensorInfo() {
        return services.getServiceSettings();
    }

    public ApplicationApi getApplicationApi() {
        return services.getUserApplicationsService();
    }

    public UserContextAgent getUserContextAgent() {
        return userContext;
    }

    public ContentService getContentService() {
        return contentService;
    }

    public LocationSensors getLocationSensors() {
        return locationBuilder.getCurrentLocation();
    }

    public LocationService getLocationService() {
        return locationEnabler;
    }

    public LocationClient getLocationClient() {
        return locationBuilder.getLocationFeed();
    }

    public LocationDetector getLocationDetector() {
        return locationPowerManager;
    }

    public ProfileService getProfileService() {
        return profileEnabler;
    }

    public ProfilingPolicy getProfilingPolicy() {
        return profileEnabler;
    }

    public ContextAgent getContextAgent() {
        return jobScheduler;
    }

    public ContextStore getContextStore() {
        return services.getPrivatePlaceStore();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public GeofenceService getGeofenceService() {
        return placeService;
    }

    public PpoiRefresher getPpoiRefresher() {
        return services.getPpoiStore();
    }

    public StorageService getStorageService() {
        return preferences;
    }

    public com.zalsavo.faar.service.source.EventSource getEventSource() {
        return transitions;
    }

    public ServiceManager getServiceManager() {
        return this;
    }

    public SensorManager getSensorManager() {
        return locationBuilder;
    }

    public CorePermissionProcessor getCorePermissionProcessor() {
        return sensorState;
    }

    public EventLogProcessor getEventLogProcessor() {
        return analytics;
    }

    public GeofenceProcessor getGeofenceProcessor() {
        return locationEnabler;
    }

    public PlaceProcessor getPlaceProcessor() {
        return placeService;
    }

    public LocationParams getLocationParams() {
        return locationParams;
    }

    public FixProcessor getFixProcessor() {
        return locationBuilder.getLocationFeed();
    }

    public LocationPolicy getLocationControl() {
        return locationEnabler;
    }
}
