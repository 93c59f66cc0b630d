package com.zalsavo.faar.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Publishes events to the listeners added to it.
 */
public abstract class EventPublisher<T> implements EventSource<T> {

    private final List<Notifiable<T>> listeners = new CopyOnWriteArrayList<Notifiable<T>>();

    @Override
    public void addListener(Notifiable<T> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Notifiable<T> listener) {
        listeners.remove(listener);
    }

    protected void publish(T event) {
        for (Notifiable<T> listener : listeners) {
            listener.notify(event);
        }
    }
}
