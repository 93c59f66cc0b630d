package com.zalsavo.faar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorrizo.usercontext.analytics.AnalyticsService;
import com.dorrizo.usercontext.analytics.AnalyticsTracker;
import com.dorrizo.usercontext.connector.content.event.publisher.ContentEventPublisher;
import com.dorrizo.usercontext.content.core.ContentHub;
import com.dorrizo.usercontext.converter.PlaceConverter;
import com.dorrizo.usercontext.converter.binding.BindingMarker;
import com.dorrizo.usercontext.converter.binding.PlaceConverterBinding;
import com.dorrizo.usercontext.place.monitor.group.LocationMonitorGroup;
import com.dorrizo.usercontext.place.monitor.group.MonitorGroup;
import com.dorrizo.usercontext.protocol.ContentEvent;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.zalsavo.faar.gimbal.BlockingResult;
import com.zalsavo.faar.protocol.Location;
import com.zalsavo.faar.protocol.GeoFencePolygon;
import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.PlaceEventType;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.protocol.PushEvent;
import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.ServiceOptions;
import com.zalsavo.faar.service.content.ContentCache;
import com.zalsavo.faar.service.content.ContentManager;
import com.zalsavo.faar.service.location.PlaceTransition;
import com.zalsavo.faar.service.place.PrivatePlaceService;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventApi;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventServiceFactory;
import com.zalsavo.faar.service.sensor.SensorService;
import com.zalsavo.faar.service.session.SessionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentAndPlacesTest {

    @Rule
    public ContextServerRule env = new ContextServerRule();

    @Test(timeout = 30000)
    public void deliversPlaceContentAndTimeContentAndTracksTheDelivery() throws Exception {
        env.backend.applications.put(env.account.id, new JSONArray().put(new JSONObject()
                .put("application_id", 7).put("organization_id", 3).put("valid", true)));
        env.backend.placeContent.put(11L, new JSONArray().put(new JSONObject().put("uuid", "c1")
                .put("campaign_id", "camp").put("title", "Sale").put("description", "Half price")
                .put("content_attributes", new JSONObject().put("attributes", new JSONObject().put("XD", "tag")))));
        SensorService services = env.services();
        BlockingResult<List<UserApplication>> apps = new BlockingResult<List<UserApplication>>();
        services.getUserApplicationsService().fetchApplications(apps);
        apps.get();
        ContentCache cache = new ContentCache(env.context);
        ContentEventPublisher publisher = new ContentEventPublisher();
        final List<ContentEvent> delivered = new CopyOnWriteArrayList<ContentEvent>();
        publisher.addListener(delivered::add);
        ContentManager content = new ContentManager(() -> true, cache, services.getRestApi(), services.getServiceUrls(),
                publisher, new ContentHub(), new SessionState(services.getUserCache()),
                new AnalyticsTracker(services.getRestApi(), services.getServiceUrls()), services.getUserApplicationsService());

        OrganizationPlaceEvent event = new OrganizationPlaceEvent();
        event.setOrganizationId(3L);
        event.setPlaceId(11L);
        event.setTime(1000L);
        event.setType("AT");
        content.getPlaceListener().notify(event);
        ContextServerRule.until(() -> delivered.size() == 1);
        ContentEvent place = delivered.get(0);
        assertEquals("PLACE", place.getType());
        assertEquals("c1", place.getContent().get(0).getIdentifier());
        assertEquals("Half price", place.getContent().get(0).getContentDescription());
        assertEquals("tag", place.getContent().get(0).getContentAttributes().getStringAttribute("XD"));
        assertEquals(Integer.valueOf(1), cache.get("camp").getCount());
        ContextServerRule.until(() -> env.backend.analytics.size() == 1);
        JSONObject tracked = env.backend.analytics.get(0);
        assertEquals("CONTENT_DELIVERED", tracked.getString("type"));
        assertEquals("11", tracked.getJSONObject("attributes").getString("TRIGGER_ID"));

        PushEvent push = new PushEvent();
        push.setContentUUID("c1");
        content.fetchTimeContent(push);
        ContextServerRule.until(() -> delivered.size() == 2);
        assertEquals("TIME", delivered.get(1).getType());
        assertEquals("Sale", delivered.get(1).getContent().get(0).getTitle());
    }

    @Test
    public void aPolygonOfFewerThanThreePointsIsRefused() throws Exception {
        PrivatePlaceService places = new PrivatePlaceService(env.services().getPrivatePlaceStore(), new MonitorGroup(), new ServiceOptions());
        PrivatePlace place = new PrivatePlace();
        place.setName("Corner");
        GeoFencePolygon polygon = new GeoFencePolygon();
        polygon.setLocations(new ArrayList<Location>(Arrays.asList(new Location(), new Location())));
        place.setGeoFencePolygon(polygon);
        BlockingResult<PrivatePlace> refused = new BlockingResult<PrivatePlace>();
        places.createPlace(place, refused);
        try {
            refused.get();
            throw new AssertionError("accepted");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains(String.valueOf(ContextConnectorError.TOO_FEW_POLYGON_POINTS.getErrorCode())));
        }
        polygon.getLocations().add(new Location());
        BlockingResult<PrivatePlace> created = new BlockingResult<PrivatePlace>();
        places.createPlace(place, created);
        assertEquals("Corner", places.getPlace(created.get().getId()).getName());
    }

    @Test(timeout = 30000)
    public void placeEventsAreRecordedPublishedAndLoggedWithTheDwellTime() throws Exception {
        SensorService services = env.services();
        PrivatePlaceService places = new PrivatePlaceService(services.getPrivatePlaceStore(), new MonitorGroup(), new ServiceOptions());
        PrivatePlaceEventApi events = serverPlaceEvents(services, places);
        PrivatePlace home = new PrivatePlace();
        home.setName("Home");
        BlockingResult<PrivatePlace> created = new BlockingResult<PrivatePlace>();
        places.createPlace(home, created);
        created.get();

        BlockingResult<PrivatePlaceEvent> at = new BlockingResult<PrivatePlaceEvent>();
        events.onPlaceEvent(new PlaceTransition(home, 1000L, PlaceEventType.AT), at);
        assertEquals(home.getId(), events.getEvent(at.get().getId()).getPlaceId());
        assertEquals(1, events.getActiveEvents().size());
        Thread.sleep(2);
        BlockingResult<PrivatePlaceEvent> left = new BlockingResult<PrivatePlaceEvent>();
        events.onPlaceEvent(new PlaceTransition(home, 5000L, PlaceEventType.LEFT), left);
        left.get();
        assertTrue(events.getActiveEvents().isEmpty());
        ContextServerRule.until(() -> env.backend.analytics.size() == 2);
        JSONObject leaving = null;
        for (JSONObject tracked : env.backend.analytics) {
            if ("LEFT".equals(tracked.getJSONObject("attributes").getString("PLACE_EVENT_TYPE"))) {
                leaving = tracked;
            }
        }
        assertEquals("4000", leaving.getJSONObject("attributes").getString("DWELL_TIME"));

        BlockingResult<Void> deleted = new BlockingResult<Void>();
        services.getTimeZoneService().deleteUser(deleted);
        deleted.get();
        assertNull(events.getEvent(at.get().getId()));
    }

    @Test(timeout = 30000)
    public void leavingAPlaceWithNoRecordedEnteringLogsNoDwellTime() throws Exception {
        SensorService services = env.services();
        PrivatePlaceService places = new PrivatePlaceService(services.getPrivatePlaceStore(), new MonitorGroup(), new ServiceOptions());
        PrivatePlaceEventApi events = serverPlaceEvents(services, places);
        PrivatePlace home = new PrivatePlace();
        places.createPlace(home, null);

        BlockingResult<PrivatePlaceEvent> left = new BlockingResult<PrivatePlaceEvent>();
        events.onPlaceEvent(new PlaceTransition(home, 5000L, PlaceEventType.LEFT), left);
        left.get();
        ContextServerRule.until(() -> env.backend.analytics.size() == 1);
        assertEquals("0", env.backend.analytics.get(0).getJSONObject("attributes").getString("DWELL_TIME"));
    }

    /** The place event service in server mode. */
    private PrivatePlaceEventApi serverPlaceEvents(SensorService services, PrivatePlaceService places) {
        LocationMonitorGroup monitors = new LocationMonitorGroup();
        monitors.setLocationSource(() -> true);
        return new PrivatePlaceEventServiceFactory(env.context, places, services.getRestApi(),
                services.getTimeZoneService(), new AnalyticsService(services.getRestApi(), services.getServiceUrls()), monitors,
                new PlaceConverterBinding(new PlaceConverter(), new BindingMarker())).create("server");
    }
}
