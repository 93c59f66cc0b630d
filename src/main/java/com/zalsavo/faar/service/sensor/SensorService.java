package com.zalsavo.faar.service.sensor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dorrizo.usercontext.data.store.PreferenceStore;
import com.dorrizo.usercontext.data.store.user.local.LocalUserContext;
import com.dorrizo.usercontext.manager.UserContextSource;
import com.dorrizo.usercontext.prefs.TimeZoneStore;
import com.fenrirel.util.mapper.AttributeCategoryMapper;
import com.fenrirel.util.mapper.ProfileAttributeMapper;
import com.fenrirel.util.mapper.ProfileMapper;
import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.PushSettings;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.config.AppConfiguration;
import com.zalsavo.faar.service.config.RegistrationState;
import com.zalsavo.faar.service.http.AuthenticatedHttpClient;
import com.zalsavo.faar.service.http.RestApi;
import com.zalsavo.faar.service.http.RestClientFactory;
import com.zalsavo.faar.service.http.TypedRequestClient;
import com.zalsavo.faar.service.http.UserIdProvider;
import com.zalsavo.faar.service.location.state.LocationState;
import com.zalsavo.faar.service.place.OrganizationPlaceFetcher;
import com.zalsavo.faar.service.place.PrivatePlaceStore;
import com.zalsavo.faar.service.place.event.sync.PlaceEventStore;
import com.zalsavo.faar.service.place.event.sync.PlaceEventUploader;
import com.zalsavo.faar.service.ppoi.PpoiUploader;
import com.zalsavo.faar.service.profile.ProfileGenerator;
import com.zalsavo.faar.service.push.PushHandler;
import com.zalsavo.faar.service.rest.ClientConfig;
import com.zalsavo.faar.service.rest.FileUploader;
import com.zalsavo.faar.service.settings.ServiceSettings;
import com.zalsavo.faar.service.user.LocalUserService;
import com.zalsavo.faar.service.user.TimeZoneChangeLimiter;
import com.zalsavo.faar.service.user.TimeZoneUpdater;
import com.zalsavo.faar.service.user.UserService;
import com.zalsavo.faar.service.user.account.UserCache;
import com.zalsavo.faar.service.user.account.UserCredentials;
import com.zalsavo.faar.service.user.application.ApplicationApi;
import com.zalsavo.faar.service.user.application.ApplicationManager;
import com.zalsavo.faar.service.user.application.ApplicationStore;
import com.zalsavo.faar.service.user.application.NoOpApplicationManager;

import jp.pp.android.obfuscated.scheduling.TaskConfig;

/**
 * The services of the context SDK's server side, as the background jobs use them. They are built
 * once per process from the application context ("app.mode" server: the full set; client: the
 * local user and no applications) and shared by every SensorService.
 */
public class SensorService implements com.zalsavo.faar.service.sensing.SensorData {

    private static Services shared;

    private final Services services;

    public SensorService(Context context) {
        synchronized (SensorService.class) {
            if (shared == null) {
                shared = new Services(context.getApplicationContext());
            }
            services = shared;
        }
    }

    /** Drops the shared services, so the next SensorService builds them again. */
    public static synchronized void reset() {
        shared = null;
    }

    public boolean isFullModeEnabled() {
        return services.fullMode;
    }

    public UserService getTimeZoneService() {
        return services.userService;
    }

    public OrganizationPlaceFetcher getOrganizationPlacesService() {
        return services.organizationPlaces;
    }

    public ApplicationApi getUserApplicationsService() {
        return services.applications;
    }

    public PpoiUploader getPpoiStore() {
        return services.ppoiUploader;
    }

    public LocationState getPpoiUploadService() {
        return services.locationState;
    }

    public PlaceEventStore getPlaceStateService() {
        return services.placeEvents;
    }

    public PlaceEventUploader getPlaceStateMonitor() {
        return services.placeEventUploader;
    }

    public ProfileGenerator getProfileService() {
        return services.profileGenerator;
    }

    public PushHandler getPushService() {
        return services.pushHandler;
    }

    public RegistrationState getPushExecutor() {
        return services.registration;
    }

    public PushSettings getPushStore() {
        return services.pushSettings;
    }

    public UserContextSource getUserContextSource() {
        return services.userContextSource;
    }

    public RestApi getRestApi() {
        return services.restApi;
    }

    public ServiceUrls getServiceUrls() {
        return services.urls;
    }

    public UserCache getUserCache() {
        return services.userCache;
    }

    public PrivatePlaceStore getPrivatePlaceStore() {
        return services.privatePlaces;
    }

    public ServiceSettings getServiceSettings() {
        return services.settings;
    }

    public AuthenticatedHttpClient getHttpClient() {
        return services.httpClient;
    }

    private static final class Services {
        final boolean fullMode;
        final UserCache userCache;
        final ServiceUrls urls;
        final AuthenticatedHttpClient httpClient;
        final RestApi restApi;
        final UserService userService;
        final ApplicationApi applications;
        final OrganizationPlaceFetcher organizationPlaces;
        final PrivatePlaceStore privatePlaces;
        final PpoiUploader ppoiUploader;
        final ServiceSettings settings;
        final LocationState locationState;
        final PlaceEventStore placeEvents;
        final PlaceEventUploader placeEventUploader;
        final ProfileGenerator profileGenerator;
        final RegistrationState registration;
        final PushSettings pushSettings;
        final PushHandler pushHandler;
        final UserContextSource userContextSource;

        Services(final Context context) {
            AppConfiguration configuration = new AppConfiguration(context);
            fullMode = "server".equals(configuration.getMode());
            userCache = new UserCache(context);
            urls = new ServiceUrls(userCache);
            UserCredentials credentials = new UserCredentials(userCache, context.getPackageName(), "@usercontext.example");
            httpClient = new AuthenticatedHttpClient(urls.getBaseUrl(), credentials);
            UserIdProvider userIdProvider = new UserIdProvider(context);
            restApi = new RestClientFactory(httpClient.getHttpClient(), userIdProvider).createRestApi();
            TaskConfig config = new TaskConfig();
            if (fullMode) {
                TimeZoneStore timeZones = new TimeZoneStore(context);
                userService = new TimeZoneUpdater(restApi, userCache, urls, credentials, timeZones, config,
                        new TimeZoneChangeLimiter(timeZones, config));
                applications = new ApplicationManager(new ApplicationStore(context), urls, new LocalUserContext(context),
                        new PreferenceStore(context), new TypedRequestClient<UserApplication[]>(restApi));
            } else {
                userService = new LocalUserService(userCache, credentials);
                applications = new NoOpApplicationManager();
            }
            userIdProvider.setUser(userService);
            organizationPlaces = new OrganizationPlaceFetcher(restApi, urls);
            privatePlaces = new PrivatePlaceStore(context);
            ppoiUploader = new PpoiUploader(restApi, urls, privatePlaces);
            settings = new ServiceSettings(context);
            locationState = new LocationState() {
                @Override
                public boolean isLocationPermitted() {
                    return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                }

                @Override
                public boolean isRunnable() {
                    return settings.isLocationMonitoringEnabled();
                }
            };
            placeEvents = new PlaceEventStore(context);
            placeEventUploader = new PlaceEventUploader(restApi, urls, placeEvents);
            profileGenerator = new ProfileGenerator(restApi, urls, new ProfileMapper(new ProfileAttributeMapper(new AttributeCategoryMapper())));
            registration = new RegistrationState(context);
            pushSettings = new PushSettings(context);
            pushHandler = new PushHandler(restApi, urls, registration);
            userContextSource = new UserContextSource(context, new FileUploader(httpClient.getHttpClient(), new ClientConfig()), urls);
        }
    }
}
