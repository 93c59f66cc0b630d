package com.zalsavo.faar.service.util;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.pp.android.obfuscated.scheduling.WeakReferenceIterator;

/**
 * A set of listeners held weakly, in the order they were added. start() runs when the first
 * listener arrives and stop() when the last one leaves, so a subclass can listen to its own
 * source only while someone listens to it.
 */
public abstract class ListenerSet<T> implements Iterable<T> {

    private final List<WeakReference<T>> listeners = new CopyOnWriteArrayList<WeakReference<T>>();

    public void addListener(T listener) {
        boolean first;
        synchronized (this) {
            cleanupDeadReferences();
            for (WeakReference<T> ref : listeners) {
                if (ref.get() == listener) {
                    return;
                }
            }
            first = listeners.isEmpty();
            listeners.add(new WeakReference<T>(listener));
        }
        if (first) {
            start();
        }
    }

    public void removeListener(T listener) {
        boolean last;
        synchronized (this) {
            boolean removed = false;
            for (WeakReference<T> ref : listeners) {
                if (ref.get() == listener) {
                    listeners.remove(ref);
                    removed = true;
                }
            }
            last = removed && getListenerCount() == 0;
        }
        if (last) {
            stop();
        }
    }

    public void removeAllListeners() {
        boolean had;
        synchronized (this) {
            had = !listeners.isEmpty();
            listeners.clear();
        }
        if (had) {
            stop();
        }
    }

    public synchronized void cleanupDeadReferences() {
        for (WeakReference<T> ref : listeners) {
            if (ref.get() == null) {
                listeners.remove(ref);
            }
        }
    }

    public synchronized int getListenerCount() {
        int count = 0;
        for (WeakReference<T> ref : listeners) {
            if (ref.get() != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Iterator<T> iterator() {
        return new WeakReferenceIterator<T>(listeners);
    }

    protected void start() {
    }

    protected void stop() {
    }
}
