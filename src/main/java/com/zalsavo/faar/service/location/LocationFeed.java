/*
 * The location engine's location feed: the pipeline as a service (started and stopped) and as the source of its fixes for the fix
 * listeners.
 */
package com.zalsavo.faar.service.location;

import com.zalsavo.faar.service.location.cycle.LocationFixDispatcher;
import com.zalsavo.faar.service.location.cycle.LocationSource;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationFeed implements FixProcessor, LocationService, LocationClient {

    private final LocationFixDispatcher dispatcher;
    private final List<FixListener> fixListeners = new CopyOnWriteArrayList<FixListener>();
    private final List<LocationFixListener> updateListeners = new CopyOnWriteArrayList<LocationFixListener>();
    private volatile LocationHandler handler;
    private volatile AirplaneModeHandler airplaneModeHandler;
    private volatile boolean started;

    public LocationFeed(LocationFixDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        dispatcher.setFeed(new FixListener() {
            @Override
            public void notifyFix(LocationFix fix) {
                publish(fix);
            }
        });
    }

    void setHandler(LocationHandler handler) {
        this.handler = handler;
    }

    public void setAirplaneModeHandler(AirplaneModeHandler airplaneModeHandler) {
        this.airplaneModeHandler = airplaneModeHandler;
    }

    void runCycle(List<Place> places) {
        dispatcher.runCycle(places);
    }

    LocationSource getLocationSource() {
        return dispatcher.getLocationSource();
    }

    private void publish(LocationFix fix) {
        for (FixListener listener : fixListeners) {
            listener.notifyFix(fix);
        }
        LocationUpdate update = new LocationUpdate(fix);
        for (LocationFixListener listener : updateListeners) {
            listener.notifyFix(update);
        }
    }

    @Override
    public void addFixListener(FixListener listener) {
        fixListeners.add(listener);
    }

    @Override
    public void removeFixListener(FixListener listener) {
        fixListeners.remove(listener);
    }

    @Override
    public void addListener(LocationFixListener listener) {
        updateListeners.add(listener);
    }

    @Override
    public void removeListener(LocationFixListener listener) {
        updateListeners.remove(listener);
    }

    @Override
    public synchronized void start() {
        if (!started && handler != null) {
            started = true;
            handler.startCycles();
        }
    }

    @Override
    public synchronized void stop() {
        if (started) {
            started = false;
            handler.stopCycles();
        }
    }

    @Override
    public boolean isActive() {
        return started && handler.isLocationAvailable();
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public LocationMonitorState getState() {
        return started ? LocationMonitorState.STARTED : LocationMonitorState.STOPPED;
    }
}
