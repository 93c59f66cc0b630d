package com.zalsavo.faar.service.location.sensors.impl;

import com.dorrizo.usercontext.place.monitor.PlaceFilterChain;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.PlaceEventType;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.events.EventSource;
import com.zalsavo.faar.service.location.LocationFix;
import com.zalsavo.faar.service.location.Place;
import com.zalsavo.faar.service.location.PlaceTransition;
import com.zalsavo.faar.service.location.distance.CycleController;
import com.zalsavo.faar.service.location.distance.DistanceCalculator;
import com.zalsavo.faar.service.location.fix.FixRegistry;
import com.zalsavo.faar.service.location.schedule.SpeedEstimator;
import com.zalsavo.faar.service.location.sensors.PrimarySensor;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventApi;
import com.zalsavo.faar.service.provider.ProviderRegistry;
import com.zalsavo.faar.service.provider.motion.api.MotionApi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;
import jp.pp.android.obfuscated.scheduling.TaskConfig;

/**
 * Evaluates each fix against the monitored places: a place whose geofence (circle or polygon) the
 * fix enters gives an AT transition, one it leaves a LEFT transition; a private place's goes to
 * the place event service, an organization place's is published as an OrganizationPlaceEvent.
 * Also tells how long the nearest place is away at the estimated speed.
 */
public class PrimarySensorImpl implements PrimarySensor {

    private static final TaggedLogger log = LoggerFactory.getLogger(PrimarySensorImpl.class.getName());

    private final SpeedEstimator speedEstimator;
    private final PrivatePlaceEventApi placeEvents;
    private final EventSource events;
    private final ProviderRegistry places;
    private final PlaceFilterChain filter;
    private final DistanceCalculator distances = new DistanceCalculator();
    /** whether the device is in each place, by its key (kind and id) */
    private final Map<String, Boolean> known = new HashMap<String, Boolean>();
    private volatile LocationFix lastFix;

    public PrimarySensorImpl(TaskConfig config, CycleController cycleController, SpeedEstimator speedEstimator,
                             PrivatePlaceEventApi placeEvents, MotionApi motionApi, EventSource events,
                             ProviderRegistry places, PlaceFilterChain filter) {
        this.speedEstimator = speedEstimator;
        this.placeEvents = placeEvents;
        this.events = events;
        this.places = places;
        this.filter = filter;
    }

    @Override
    public synchronized void notifyFix(LocationFix fix) {
        lastFix = fix;
        Set<String> present = new HashSet<String>();
        for (Place place : places.getPlaces()) {
            if (!filter.accepts(place.getPlace())) {
                continue;
            }
            String id = place.getPlace().getClass().getSimpleName() + place.getPlace().getId();
            present.add(id);
            boolean in = place.contains(fix, distances);
            Boolean was = known.put(id, in);
            if (in && !Boolean.TRUE.equals(was)) {
                transition(place.getPlace(), fix, PlaceEventType.AT);
            } else if (!in && Boolean.TRUE.equals(was)) {
                transition(place.getPlace(), fix, PlaceEventType.LEFT);
            }
        }
        known.keySet().retainAll(present);
    }

    private void transition(com.zalsavo.faar.protocol.Place place, LocationFix fix, PlaceEventType type) {
        if (place instanceof OrganizationPlace) {
            OrganizationPlaceEvent event = new OrganizationPlaceEvent();
            event.setPlaceId(place.getId());
            event.setTime(fix.getTime());
            event.setType(type.name());
            events.publish(event);
            return;
        }
        PlaceTransition transition = new PlaceTransition((PrivatePlace) place, fix.getTime(), type);
        placeEvents.onPlaceEvent(transition, new RestCallback<PrivatePlaceEvent>() {
            @Override
            public void success(PrivatePlaceEvent result) {
            }

            @Override
            public void failure(int code, String message) {
                log.logEvent("Place event not recorded: {}", message);
            }
        });
        events.publish(transition);
    }

    /** Seconds until the nearest place can be reached at the estimated speed (0: now or unknown). */
    @Override
    public long getSecondsToNearestPlace(FixRegistry registry) {
        LocationFix fix = lastFix;
        if (fix == null) {
            return 0;
        }
        double nearest = Double.MAX_VALUE;
        for (Place place : places.getPlaces()) {
            nearest = Math.min(nearest, place.distanceTo(fix, distances));
        }
        if (nearest == Double.MAX_VALUE || nearest <= 0) {
            return 0;
        }
        double speed = Math.max(speedEstimator.estimateSpeed(), 1.0);
        return (long) (nearest / speed);
    }
}
