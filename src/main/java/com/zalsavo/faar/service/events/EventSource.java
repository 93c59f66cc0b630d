package com.zalsavo.faar.service.events;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.service.Listener;
import com.zalsavo.faar.service.location.PlaceTransition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Publishes the place transitions the location pipeline finds: those of private places, and the
 * events of organization places.
 */
public class EventSource implements com.zalsavo.faar.service.source.EventSource {

    private final List<SensorListener> listeners = new CopyOnWriteArrayList<SensorListener>();
    private final List<Listener<OrganizationPlaceEvent>> organizationListeners = new CopyOnWriteArrayList<Listener<OrganizationPlaceEvent>>();

    public void addListener(SensorListener listener) {
        listeners.add(listener);
    }

    public void publish(PlaceTransition transition) {
        for (SensorListener listener : listeners) {
            listener.onPlaceTransition(transition);
        }
    }

    public void addOrganizationListener(Listener<OrganizationPlaceEvent> listener) {
        organizationListeners.add(listener);
    }

    public void publish(OrganizationPlaceEvent event) {
        for (Listener<OrganizationPlaceEvent> listener : organizationListeners) {
            listener.notify(event);
        }
    }
}
