/*
 * Builds and wires the whole location-fix pipeline once, in the constructor, and then exposes its
 * entry points. A single TaskConfig (fixHistory) and a single DistanceCalculator (sensorData) are
 * handed to most of the collaborators, so they all read and update the same state. Fixes flow from
 * CurrentLocationProviderImpl and its SensorPipeline to the listeners registered on it. The
 * ordered LocationFixListener list goes to a LocationFixDispatcher, which is wrapped by
 * LocationFeed and then by LocationHandler. The scheduling listeners get the LocationHandler as
 * their cycle or callback only after it exists. The start and stop methods toggle only the battery
 * sensor and the airplane mode receiver.
 */
package com.zalsavo.faar.service.location;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import com.fenrirel.context.util.RateCalculator;
import com.zalsavo.faar.service.WakeLockRegistry;
import com.zalsavo.faar.service.WakeLocker;
import com.zalsavo.faar.service.events.EventSource;
import com.zalsavo.faar.service.events.PlaceEventForwarder;
import com.zalsavo.faar.service.events.ProviderListenerImpl;
import com.zalsavo.faar.service.events.SensorListener;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventApi;
import com.zalsavo.faar.service.settings.AppSettings;
import com.zalsavo.faar.service.provider.ProviderListener;
import com.zalsavo.faar.service.provider.ProviderRegistry;
import com.zalsavo.faar.service.provider.motion.api.MotionApi;
import com.zalsavo.faar.service.time.TimeSource;
import com.zalsavo.faar.service.user.UserSession;
import com.zalsavo.faar.service.location.airplane.AirplaneModeBroadcastReceiver;
import com.zalsavo.faar.service.location.distance.CycleController;
import com.zalsavo.faar.service.location.distance.DistanceCalculator;
import com.zalsavo.faar.service.location.distance.DistanceReader;
import com.zalsavo.faar.service.location.distance.DistanceRecorder;
import com.zalsavo.faar.service.location.cycle.BatteryFixListener;
import com.zalsavo.faar.service.location.cycle.CycleResolver;
import com.zalsavo.faar.service.location.cycle.CycleSensorListener;
import com.zalsavo.faar.service.location.tracking.CycleTimer;
import com.zalsavo.faar.service.location.cycle.LocationFixDispatcher;
import com.zalsavo.faar.service.location.cycle.LocationSource;
import com.zalsavo.faar.service.location.tracking.PlaceTracker;
import com.zalsavo.faar.service.location.cycle.SensorTracker;
import com.zalsavo.faar.service.location.cycle.StatusTracker;
import com.zalsavo.faar.service.location.cycle.WifiScanner;
import com.zalsavo.faar.service.location.noop.NoOpLocationListener;
import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.fix.PlaceRegistry;
import com.zalsavo.faar.service.location.night.NightModeListener;
import com.zalsavo.faar.service.location.rate.RateScalingListener;
import com.zalsavo.faar.service.location.schedule.DistanceCycleAdjuster;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.schedule.ForcedFixPolicy;
import com.zalsavo.faar.service.location.schedule.NearestPlaceCycleAdjuster;
import com.zalsavo.faar.service.location.schedule.SpeedEstimator;
import com.zalsavo.faar.service.location.sensors.CurrentLocationProvider;
import com.zalsavo.faar.service.location.sensors.LocationSensor;
import com.zalsavo.faar.service.location.sensors.NetworkSensor;
import com.zalsavo.faar.service.location.sensors.PrimarySensor;
import com.zalsavo.faar.service.location.sensors.impl.BatterySensorImpl;
import com.zalsavo.faar.service.location.sensors.impl.ConnectivityProvider;
import com.zalsavo.faar.service.location.sensors.impl.CurrentLocationProviderImpl;
import com.zalsavo.faar.service.location.sensors.impl.LocationSensorImpl;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.PrimarySensorImpl;
import com.zalsavo.faar.service.location.sensors.impl.SensorHub;
import com.zalsavo.faar.service.location.sensors.impl.SensorPipeline;
import com.zalsavo.faar.service.location.sensors.impl.WifiSensorImpl;
import com.dorrizo.usercontext.place.monitor.PlaceFilterChain;

import java.util.ArrayList;
import java.util.List;

import jp.pp.android.obfuscated.scheduling.TaskConfig;

public final class LocationBuilder implements com.zalsavo.faar.service.event.SensorManager {

    private final Context context;

    private final WifiManager wifiManager;

    private final LocationManager locationManager;

    /**
     * One TaskConfig instance shared by the wake lock registry, rate calculator, sensor hub, both
     * loggers, speed estimator, primary sensor, pipeline, location source, cycle timer, night mode
     * listener and location handler.
     */
    private final TaskConfig fixHistory;

    /**
     * Single DistanceCalculator shared by the distance recorder and reader, both
     * ErrorLoggerFactory instances, the speed estimator, the SensorPipeline and the
     * CycleSensorListener, so distances they compute come from one place.
     */
    private final DistanceCalculator sensorData;
    private final LocationSensor locationSensor;
    private final NetworkSensor networkSensor;
    private final BatterySensorImpl batterySensor;
    private final WifiSensorImpl wifiSensor;
    private final CycleController cycleController;
    private LocationSource locationSource;
    private NoOpLocationListener locationCallbacks;
    private final SensorTracker sensorTracker;
    private CurrentLocationProvider currentLocationSensor;
    private final FixRegistry fixRegistry;
    private StatusTracker statusTracker;
    private final LocationFeed locationFeed;
    private final LocationHandler locationHandler;
    /**
     * Declared as FixRegistry but holds a PlaceRegistry; it is passed to the dispatcher as its
     * last argument, next to the settings-backed fixRegistry.
     */
    private final FixRegistry placeRegistry;
    private PrimarySensor primarySensor;

    private SensorListener sensorListener;
    private ProviderListener providerListener;

    /**
     * The receiver and context are kept after stop so that start can register the same receiver
     * again without rebuilding the handler.
     */
    private AirplaneModeBroadcastReceiver airplaneModeReceiver;
    private Context airplaneModeContext;
    /**
     * True only while airplaneModeReceiver is registered with airplaneModeContext. The guards use
     * it so that unregisterReceiver runs at most once per registration, since Android throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean airplaneModeRegistered;

    /**
     * The parameter sensorTracker is an EventSource and hides the SensorTracker field of the same
     * name. this.sensorTracker (and sensorTracker1) is the field, while the bare name below is the
     * parameter given to PrimarySensorImpl, LocationSource and addListener.
     */
    public LocationBuilder(Context context, AppSettings appSettings, UserSession userSession,
                           PrivatePlaceEventApi privatePlaceEventApi, MotionApi motionApi, EventSource sensorTracker,
                           ProviderRegistry trackerRegistry, TimeSource timeSource, PlaceFilterChain placeFilterChain) {
        this.context = context;

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Create nessessary objects
        fixHistory = new TaskConfig();
        // Recorder and reader wrap this same calculator, so CycleController records and reads
        // distances through one shared object.
        sensorData = new DistanceCalculator();
        final DistanceRecorder distanceRecorder = new DistanceRecorder(sensorData);
        final DistanceReader distanceReader = new DistanceReader(sensorData);
        cycleController = new CycleController(distanceRecorder, distanceReader);
        locationSensor = new LocationSensorImpl(new ConnectivityProvider(context));
        batterySensor = new BatterySensorImpl(context);
        wifiSensor = new WifiSensorImpl(wifiManager);
        networkSensor = new NetworkSensor(wifiManager, locationManager);
        fixRegistry = new FixRegistry(appSettings, context);
        placeRegistry = new PlaceRegistry();
        this.sensorTracker = new SensorTracker(networkSensor, appSettings, fixRegistry);

        final WakeLockRegistry wakeLockRegistry = new WakeLockRegistry(context, fixHistory);
        final RateCalculator rateCalculator = new RateCalculator(60, fixHistory);
        final SensorHub sensorHub = new SensorHub(fixHistory);
        // Two separate ErrorLoggerFactory instances are both registered on the sensor hub.
        // pipelineLog goes only to the SensorPipeline; log goes to the speed estimator, the
        // current location provider, ForcedFixPolicy and DistanceCycleAdjuster.
        final ErrorLoggerFactory pipelineLog = new ErrorLoggerFactory(fixHistory, sensorData);
        sensorHub.addListener(pipelineLog);
        final ErrorLoggerFactory log = new ErrorLoggerFactory(fixHistory, sensorData);
        sensorHub.addListener(log);
        final SpeedEstimator speedEstimator = new SpeedEstimator(fixHistory, log, sensorData);

        // These locals only copy fields. The local batterySensor and wifiSensor hide the fields of
        // the same names for the rest of the constructor.
        final LocationSensor locationSensor1 = this.locationSensor;
        FixRegistry registry = this.placeRegistry;
        BatterySensorImpl batterySensor = this.batterySensor;
        SensorTracker sensorTracker1 = this.sensorTracker;
        WifiSensorImpl wifiSensor = this.wifiSensor;

        primarySensor = new PrimarySensorImpl(fixHistory, cycleController, speedEstimator,
                privatePlaceEventApi, motionApi, sensorTracker,
                trackerRegistry, placeFilterChain);
        // The primary sensor listens to the sensor hub here and, at the very end of the
        // constructor, to the current location provider as well.
        sensorHub.addListener(primarySensor);

        // The pipeline takes a list of scanners; here it holds exactly one, built on the
        // WifiSensorImpl.
        final WifiScanner wifiScanner = new WifiScanner(wifiSensor);
        final List<WifiScanner> wifiScanners = new ArrayList<WifiScanner>();
        wifiScanners.add(wifiScanner);

        // Create a location source
        final LocationServiceFactory factory = new LocationServiceFactory(context);
        final CycleResolver cycleResolver = new CycleResolver(cycleController, sensorTracker1);
        currentLocationSensor = new CurrentLocationProviderImpl(
                new SensorPipeline(new ConnectivityProvider(context), sensorData, sensorTracker1,
                        fixHistory, wifiScanners, rateCalculator, pipelineLog, fixRegistry));
        currentLocationSensor.addListener(log);
        locationSource = new LocationSource(cycleResolver, currentLocationSensor,
                factory, fixHistory, cycleController, sensorTracker, trackerRegistry, placeFilterChain);
        // User session changes are delivered to the location source.
        userSession.addListener(locationSource);

        // Create listeners
        locationCallbacks = new NoOpLocationListener();
        BatteryFixListener batteryListener = new BatteryFixListener(batterySensor, locationSource);
        final CycleSensorListener streamer = new CycleSensorListener(wifiSensor, sensorHub,
                new LoggerFactory(), sensorData, primarySensor, fixHistory);
        currentLocationSensor.addListener(streamer);
        // Asks the primary sensor how far the nearest place is, so it must be built after
        // primarySensor.
        final NearestPlaceCycleAdjuster nearestPlaceCycleAdjuster = new NearestPlaceCycleAdjuster(primarySensor);
        ForcedFixPolicy forcedFixPolicy = new ForcedFixPolicy(log, locationSource);
        PlaceTracker placeTracker = new PlaceTracker(locationSource);
        statusTracker = new StatusTracker(locationSource);
        NightModeListener nightModeListener = new NightModeListener(fixHistory, batterySensor);
        RateScalingListener rateScalingListener = new RateScalingListener(rateCalculator);
        DistanceCycleAdjuster distanceCycleAdjuster = new DistanceCycleAdjuster(log);

        // The order of this list is the order handed to the dispatcher: the no-op callbacks first
        // and locationSource last. Both streamer and locationSource are also registered elsewhere,
        // on the current location provider and the user session.
        final List<LocationFixListener> listeners = new ArrayList<LocationFixListener>();
        listeners.add(locationCallbacks);
        listeners.add(statusTracker);
        listeners.add(placeTracker);
        listeners.add(forcedFixPolicy);
        listeners.add(rateScalingListener);
        listeners.add(nightModeListener);
        listeners.add(batteryListener);
        listeners.add(distanceCycleAdjuster);
        listeners.add(nearestPlaceCycleAdjuster);
        listeners.add(streamer);
        listeners.add(locationSource);

        final CycleTimer cycleTimer = new CycleTimer(fixHistory);
        // Receives the listener list together with locationSource, the cycle timer and both
        // registries. This is the object that LocationFeed, and through it LocationHandler, drive.
        final LocationFixDispatcher dispatcher = new LocationFixDispatcher(
                listeners, locationSource, cycleTimer, fixRegistry, registry);

        locationFeed = new LocationFeed(dispatcher);

        // The handler is created only after the dispatcher and feed exist, because it wraps
        // locationFeed. It uses the same shared fixHistory and fixRegistry.
        locationHandler = new LocationHandler(locationFeed, locationSensor1, timeSource,
                context, wakeLockRegistry, fixHistory, fixRegistry);

        // Registers the handler with the context under the LOCATION wake lock type; the WakeLocker
        // object itself is not kept.
        new WakeLocker(locationHandler, WakeLockType.LOCATION).register(context);

        // Connect them all
        placeTracker.setCallback(locationHandler);
        nearestPlaceCycleAdjuster.setCycle(locationHandler);
        batteryListener.setCallback(locationHandler);
        nightModeListener.setCallback(locationHandler);
        rateScalingListener.setCallback(locationHandler);
        distanceCycleAdjuster.setCycle(locationHandler);

        // Place events from the EventSource parameter and from trackerRegistry are forwarded to
        // both locationSource and placeTracker.
        sensorListener = new PlaceEventForwarder(locationSource, placeTracker);
        sensorTracker.addListener(sensorListener);
        providerListener = new ProviderListenerImpl(locationSource, placeTracker);
        trackerRegistry.addListener(providerListener);

        // Added after streamer and log, so on the provider the primary sensor is the last of the
        // three listeners registered.
        currentLocationSensor.addListener(primarySensor);
    }

    /**
     * The constructor always assigns this field and nothing shown clears it, so normally the built
     * provider is returned. The exception only guards against a null field.
     */
    public final CurrentLocationProvider getCurrentLocation() {
        if (currentLocationSensor != null) {
            return currentLocationSensor;
        }
        throw new IllegalStateException("Current Location must be initialized when LocationBuilder is created");
    }

    public final FixRegistry getFixRegistry() {
        return fixRegistry;
    }

    /**
     * Each call registers a receiver for airplane mode changes on the given context, in place of
     * any earlier one, and replaces the handler held by locationFeed. It uses the locationHandler of
     * locationTaskBuilder, not necessarily that of this instance.
     */
    public final AirplaneModeHandler createAirplaneModeReceiver(final Context context,
                                                                final LocationBuilder locationTaskBuilder) {
        // The location manager comes from the context given here. The wifiManager and
        // locationSensor still come from this instance.
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final NetworkSensor networkSensor = new NetworkSensor(wifiManager, locationManager);
        final AirplaneModeHandler airplaneModeHandler = new AirplaneModeHandler(context, locationTaskBuilder.locationHandler,
                networkSensor, locationSensor);
        final AirplaneModeBroadcastReceiver receiver = new AirplaneModeBroadcastReceiver(airplaneModeHandler);
        // Any earlier receiver is removed from the context it was registered on, which may differ
        // from the new one, before the replacement is registered.
        if (airplaneModeRegistered) {
            airplaneModeContext.unregisterReceiver(airplaneModeReceiver);
        }
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        airplaneModeReceiver = receiver;
        airplaneModeContext = context;
        airplaneModeRegistered = true;
        // The feed is pointed at the newest handler, so a second call replaces the first handler
        // there as well.
        locationFeed.setAirplaneModeHandler(airplaneModeHandler);
        return airplaneModeHandler;
    }

    public final LocationFeed getLocationFeed() {
        return locationFeed;
    }

    /**
     * Only the battery sensor and the airplane mode receiver are started and stopped here; the
     * rest of the pipeline runs from
     * construction.
     */
    public final void start() {
        batterySensor.start();
        // Before any createAirplaneModeReceiver call the receiver is null and nothing is
        // registered. After stop, the stored receiver is registered again on its stored context.
        // The first registration happens inside createAirplaneModeReceiver, not here.
        if (airplaneModeReceiver != null && !airplaneModeRegistered) {
            airplaneModeContext.registerReceiver(airplaneModeReceiver,
                    new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
            airplaneModeRegistered = true;
        }
    }

    /**
     * The battery sensor is stopped and the receiver is unregistered, but both the receiver and
     * its context are kept so that a later start can restore them.
     */
    public final void stop() {
        batterySensor.stop();
        if (airplaneModeRegistered) {
            airplaneModeContext.unregisterReceiver(airplaneModeReceiver);
            airplaneModeRegistered = false;
        }
    }
}
