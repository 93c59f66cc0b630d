package com.fenrirel.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dorrizo.usercontext.converter.PlaceConverter;
import com.dorrizo.usercontext.converter.binding.BindingMarker;
import com.dorrizo.usercontext.converter.binding.PlaceConverterBinding;
import com.dorrizo.usercontext.place.monitor.PlaceFilterChain;
import com.dorrizo.usercontext.place.monitor.group.LocationMonitorGroup;
import com.dorrizo.usercontext.place.monitor.group.MonitorGroup;
import com.fenrirel.context.fixes.Fix;
import com.fenrirel.context.fixes.FixWatcherImpl;
import com.fenrirel.context.places.Place;
import com.fenrirel.context.places.PlaceState;
import com.fenrirel.context.places.PlaceWatcherImpl;
import com.fenrirel.context.util.GojiraLocationEnabler;
import com.fenrirel.util.GeoFenceCircle;
import com.fenrirel.util.GeoFencePolygon;
import com.zalsavo.faar.ContextServerRule;
import com.zalsavo.faar.service.ServiceOptions;
import com.zalsavo.faar.service.events.EventSource;
import com.zalsavo.faar.service.location.LocationBuilder;
import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.params.LocationParams;
import com.zalsavo.faar.service.place.PrivatePlaceService;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventApi;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventServiceFactory;
import com.zalsavo.faar.service.provider.ProviderRegistry;
import com.zalsavo.faar.service.provider.motion.api.MotionApi;
import com.zalsavo.faar.service.sensor.SensorService;
import com.zalsavo.faar.service.settings.AppSettings;
import com.zalsavo.faar.service.time.TimeSource;
import com.zalsavo.faar.service.user.UserSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaceWatchingTest {

    @Rule
    public ContextServerRule env = new ContextServerRule();

    private PlaceWatcherImpl watcher;
    /** the watchers hold their listeners weakly */
    private com.fenrirel.context.places.PlaceEventListener placeListener;
    private com.fenrirel.context.fixes.FixListener fixListener;
    private FixWatcherImpl fixWatcher;
    private LocationBuilder builder;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        Application app = (Application) env.context;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        SensorService services = env.services();
        PrivatePlaceService places = new PrivatePlaceService(services.getPrivatePlaceStore(), new MonitorGroup(), new ServiceOptions());
        ProviderRegistry registry = new ProviderRegistry();
        places.addPlaceChangeListener(registry);
        PrivatePlaceEventApi events = new PrivatePlaceEventServiceFactory(app, places, services.getRestApi(),
                services.getTimeZoneService(), null, new LocationMonitorGroup(),
                new PlaceConverterBinding(new PlaceConverter(), new BindingMarker())).create("client");
        builder = new LocationBuilder(app, new AppSettings(app), new UserSession(), events, new MotionApi(),
                new EventSource(), registry, new TimeSource(), new PlaceFilterChain(new PlaceConverter()));
        builder.start();
        watcher = new PlaceWatcherImpl();
        watcher.setPlaceProcessor(places);
        watcher.setPlaceEventProcessor(events);
        watcher.setGeofenceProcessor(new GojiraLocationEnabler(services.getServiceSettings(), builder.getLocationFeed()));
        watcher.setLocationParams(new LocationParams(app));
        fixWatcher = new FixWatcherImpl();
        fixWatcher.setFixProcessor(builder.getLocationFeed());
    }

    private void moveTo(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10f);
        location.setTime(time);
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // the platform hands updates at most once a cycle (60 s)
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        locations.simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void enteringAndLeavingAPlaceRaisesItsEventsAndFixesReachTheFixListeners() {
        final List<PlaceState> states = new CopyOnWriteArrayList<PlaceState>();
        final List<Fix> fixes = new CopyOnWriteArrayList<Fix>();
        placeListener = (place, state) -> states.add(state);
        watcher.addPlaceEventListener(placeListener);
        fixListener = fixes::add;
        fixWatcher.addFixListener(fixListener);
        Place office = new Place();
        office.setName("Office");
        GeoFenceCircle circle = new GeoFenceCircle();
        circle.setCenter(new com.fenrirel.util.Location(35.0, 139.0));
        circle.setRadius(100.0);
        office.setLocation(circle);
        String id = watcher.createPlace(office);
        watcher.startLocationWatching();
        assertTrue(watcher.isLocationWatching());

        moveTo(35.01, 139.0, 100000L);
        assertTrue(states.isEmpty());
        moveTo(35.0003, 139.0, 200000L);
        assertEquals(1, states.size());
        assertEquals(PlaceState.IN, states.get(0).getState());
        assertEquals(PlaceState.IN, watcher.getPlaceState(id).getState());
        moveTo(35.01, 139.0, 300000L);
        assertEquals(PlaceState.OUT, states.get(1).getState());
        assertEquals(300000L, states.get(1).getTime());
        assertEquals(PlaceState.OUT, watcher.getPlaceState(id).getState());
        assertEquals(3, fixes.size());
        assertEquals(Double.valueOf(35.0003), fixes.get(1).getLocation().getLatitude());
        assertEquals("Office", watcher.getPlaces().next().getName());

        watcher.deletePlace(id);
        assertNull(watcher.getPlace(id));
        Place corner = new Place();
        corner.setName("Corner");
        GeoFencePolygon line = new GeoFencePolygon();
        line.addPoint(new com.fenrirel.util.Location(35.0, 139.0));
        line.addPoint(new com.fenrirel.util.Location(35.1, 139.0));
        corner.setLocation(line);
        assertNull(watcher.createPlace(corner));
    }

    @Test
    public void switchingThePowerModeChangesTheCycleLength() {
        FixRegistry registry = builder.getFixRegistry();
        watcher.setExtremeLowPowerMode();
        assertEquals(600, registry.getCycleSeconds());
        watcher.setNormalPowerMode();
        assertEquals(60, registry.getCycleSeconds());
    }
}
