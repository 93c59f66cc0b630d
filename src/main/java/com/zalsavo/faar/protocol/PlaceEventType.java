package com.zalsavo.faar.protocol;

public enum PlaceEventType {
    AT, LEFT, NEAR, UNKNOWN
}
