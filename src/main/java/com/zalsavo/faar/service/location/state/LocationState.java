package com.zalsavo.faar.service.location.state;

public interface LocationState {

    boolean isLocationPermitted();

    boolean isRunnable();
}
