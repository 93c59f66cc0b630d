package com.dorrizo.usercontext.common.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners registered for one kind of event.
 */
public class ListenerRegistry<T> {

    private final List<T> listeners = new CopyOnWriteArrayList<T>();

    public void register(T listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public Iterable<T> getListeners() {
        return listeners;
    }
}
