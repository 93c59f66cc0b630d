package com.zalsavo.faar.service.location;

public enum LocationMonitorState {
    STARTED, STOPPED
}
