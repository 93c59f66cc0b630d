package com.zalsavo.faar.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered listeners and hands each notification to all of them.
 */
public abstract class ListenerSupport<T> implements Listenable<T> {

    private final List<Listener<T>> listeners = new CopyOnWriteArrayList<Listener<T>>();

    @Override
    public void registerListener(Listener<T> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(Listener<T> listener) {
        listeners.remove(listener);
    }

    protected void notifyListeners(T event) {
        for (Listener<T> listener : listeners) {
            listener.notify(event);
        }
    }
}
