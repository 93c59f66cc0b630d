package com.zalsavo.faar.protocol.analytics;

/**
 * The analytics event types, by area.
 */
public final class EventType {

    private EventType() {
    }

    public enum CONTENT {
        CONTENT_DELIVERED, CONTENT_CLICKED, CONTENT_DISPLAYED, CONTENT_NOTIFIED
    }

    public enum USER_CONTEXT {
        PRIVATE_PLACE_EVENT
    }
}
