package com.dorrizo.usercontext.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.fenrirel.context.LocalServiceHelperWrapper;
import com.fenrirel.context.fixes.Fix;
import com.fenrirel.context.places.Place;
import com.fenrirel.context.places.PlaceState;
import com.fenrirel.util.GeoFenceCircle;
import com.zalsavo.faar.ContextServerRule;
import com.zalsavo.faar.service.event.EventService;
import com.zalsavo.faar.service.util.ServiceSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContextServiceTest {

    @Rule
    public ContextServerRule env = new ContextServerRule();

    private ServiceController<GimbalService> service;
    /** the watchers hold their listeners weakly */
    private com.fenrirel.context.places.PlaceEventListener placeListener;
    private com.fenrirel.context.fixes.FixListener fixListener;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Boots the service and lets a bind to the context service action reach it. */
    private void bootForBinding(Application app) {
        Intent intent = boot();
        Intent bind = new Intent(ServiceSettings.CONTEXT_SERVICE_ACTION).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, GimbalService.class), service.get().onBind(intent));
    }

    private Intent boot() {
        new UserContextServiceStartStopReceiver().onReceive(env.context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf((Application) env.context).getNextStartedService();
        assertEquals(ServiceSettings.CONTEXT_SERVICE_ACTION, started.getAction());
        service = Robolectric.buildService(GimbalService.class, started).create();
        return started;
    }

    /** Location permitted and on, as the user sets it. */
    private ShadowLocationManager locationOn() {
        shadowOf((Application) env.context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) env.context.getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return locations;
    }

    /** A fix 55 m from (51.5, -0.1), once the platform's update interval (60 s) has passed. */
    private static void fixNearTheCentre(ShadowLocationManager locations) {
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5005);
        here.setLongitude(-0.1);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(here);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) env.context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test(timeout = 60000)
    public void bootStartsTheServiceWhichSchedulesTheUsersJobs() throws Exception {
        env.backend.applications.put(env.account.id, new JSONArray().put(new JSONObject().put("application_id", 7).put("valid", true)));
        boot();
        ContextServerRule.until(() -> alarms().getScheduledAlarms().size() == 8);

        new UserContextServiceStartStopReceiver().onReceive(env.context, new Intent(Intent.ACTION_SHUTDOWN));
        assertEquals(ServiceSettings.CONTEXT_SERVICE_ACTION,
                shadowOf((Application) env.context).getNextStoppedService().getAction());
    }

    @Test
    public void aDisabledServiceStartsNothing() {
        new EventService(env.context).setEnabled(false);
        boot();
        ShadowLooper.idleMainLooper();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test(timeout = 60000)
    public void aSecondBindWaitsForTheConnection() throws Exception {
        Application app = (Application) env.context;
        bootForBinding(app);

        LocalServiceHelperWrapper client = new LocalServiceHelperWrapper(app);
        final List<Object> services = new CopyOnWriteArrayList<Object>();
        client.bindToLocalService(first -> { });
        client.bindToLocalService(second -> services.add(second.getLocationService()));
        ShadowLooper.idleMainLooper();
        assertEquals(1, services.size());
        assertNotNull(services.get(0));
    }

    @Test(timeout = 60000)
    public void aBoundClientGetsItsComponentsFixesAndPlaceEvents() throws Exception {
        Application app = (Application) env.context;
        ShadowLocationManager locations = locationOn();
        bootForBinding(app);

        LocalServiceHelperWrapper client = new LocalServiceHelperWrapper(app);
        final List<LocalServiceHelperWrapper> started = new CopyOnWriteArrayList<LocalServiceHelperWrapper>();
        client.bindToLocalService(started::add);
        ShadowLooper.idleMainLooper();
        assertEquals(1, started.size());
        assertNotNull(client.getLocationService());
        assertNotNull(client.getProfileService());
        assertNotNull(client.getGeofenceProcessor());
        assertNotNull(client.getInterestsProcessor());
        assertNotNull(client.getEventLogProcessor());
        assertNotNull(client.getCorePermissionProcessor());
        assertTrue(client.getMonitoringStateWatcher().isMonitoring());

        final List<PlaceState> states = new CopyOnWriteArrayList<PlaceState>();
        final List<Fix> fixes = new CopyOnWriteArrayList<Fix>();
        placeListener = (place, state) -> states.add(state);
        client.getPlaceWatcher().addPlaceEventListener(placeListener);
        fixListener = fixes::add;
        client.getFixWatcher().addFixListener(fixListener);
        Place park = new Place();
        park.setName("Park");
        GeoFenceCircle circle = new GeoFenceCircle();
        circle.setCenter(new com.fenrirel.util.Location(51.5, -0.1));
        circle.setRadius(200.0);
        park.setLocation(circle);
        client.getPlaceWatcher().createPlace(park);
        assertTrue(client.getPlaceWatcher().isLocationWatching());

        fixNearTheCentre(locations);
        ShadowLooper.idleMainLooper();
        assertEquals(1, fixes.size());
        assertEquals(PlaceState.IN, states.get(0).getState());
        client.unbindFromLocalService();
    }

    @Test(timeout = 60000)
    public void aFixInsideAnOrganizationPlaceFetchesItsContentAndTheEventIsUploaded() throws Exception {
        env.backend.applications.put(env.account.id, new JSONArray().put(new JSONObject().put("application_id", 7)
                .put("organization_id", 3).put("valid", true)));
        env.backend.organizationPlaces.put(new JSONObject().put("id", 777).put("name", "Cafe").put("geo_fence_circle",
                new JSONObject().put("location", new JSONObject().put("latitude", 51.5).put("longitude", -0.1)).put("radius", 200)));
        env.backend.placeContent.put(777L, new JSONArray().put(new JSONObject().put("uuid", "c7").put("campaign_id", "cafe")
                .put("title", "Coffee")));
        ShadowLocationManager locations = locationOn();
        boot();
        ContextServerRule.until(() -> alarms().getScheduledAlarms().size() == 8);
        final List<com.dorrizo.usercontext.protocol.ContentEvent> delivered = new CopyOnWriteArrayList<>();
        com.zalsavo.faar.service.ContextManager.getInstance(env.context).getContentService().addListener(delivered::add);
        ContextServerRule.fire(env.context, "UpdateOrganizationPlacesJob");
        ContextServerRule.until(() -> env.context.getSharedPreferences("com.gimbal", Context.MODE_PRIVATE)
                .getInt("UpdateOrganizationPlacesJob_FAILURES", -1) == 0);
        fixNearTheCentre(locations);
        ContextServerRule.until(() -> delivered.size() == 1);
        assertEquals("Coffee", delivered.get(0).getContent().get(0).getTitle());
        ContextServerRule.fire(env.context, "PlaceStateJob");
        ContextServerRule.until(() -> env.backend.organizationPlaceEvents.size() == 1);
        assertEquals(777, env.backend.organizationPlaceEvents.get(0).getInt("place_id"));
        assertEquals(3, env.backend.organizationPlaceEvents.get(0).getInt("organization_id"));
    }

    @Test(timeout = 60000)
    public void anInstantContentPushIsDeliveredToTheContentListeners() throws Exception {
        env.backend.applications.put(env.account.id, new JSONArray().put(new JSONObject().put("application_id", 7)
                .put("organization_id", 3).put("valid", true)));
        boot();
        ContextServerRule.until(() -> alarms().getScheduledAlarms().size() == 8);
        final List<com.dorrizo.usercontext.protocol.ContentEvent> delivered = new CopyOnWriteArrayList<>();
        com.zalsavo.faar.service.ContextManager.getInstance(env.context).getContentService().addListener(delivered::add);
        shadowOf((Application) env.context).grantPermissions("com.google.android.c2dm.permission.SEND");
        env.context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("NT", "IC")
                .putExtra("contentUUID", "p1").putExtra("title", "Now on").putExtra("actionTag", "open"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, delivered.size());
        assertEquals("Now on", delivered.get(0).getContent().get(0).getTitle());
        assertEquals("open", delivered.get(0).getContent().get(0).getContentAttributes().getStringAttribute("XD"));
    }
}
