package com.zalsavo.faar.protocol;

public enum UserContextEventType {
    TIME, PLACE
}
