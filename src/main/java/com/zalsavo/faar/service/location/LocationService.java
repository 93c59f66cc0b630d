package com.zalsavo.faar.service.location;

/**
 * The location pipeline as a service that is started and stopped.
 */
public interface LocationService {

    void start();

    void stop();

    boolean isActive();

    boolean isStarted();

    LocationMonitorState getState();
}
