package com.zalsavo.faar.service.events;

import com.zalsavo.faar.service.location.PlaceTransition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Publishes the place transitions the location pipeline finds.
 */
public class EventSource implements com.zalsavo.faar.service.source.EventSource {

    private final List<SensorListener> listeners = new CopyOnWriteArrayList<SensorListener>();

    public void addListener(SensorListener listener) {
        listeners.add(listener);
    }

    public void publish(PlaceTransition transition) {
        for (SensorListener listener : listeners) {
            listener.onPlaceTransition(transition);
        }
    }
}
