package com.zalsavo.faar.protocol.analytics;

/**
 * The attribute names of the analytics events, by area.
 */
public final class AttributeType {

    private AttributeType() {
    }

    public enum CONTENT {
        CONTENT_ID, TRIGGER_ID, TRIGGER_TYPE
    }

    public enum USER_CONTEXT {
        PLACE_ID, PLACE_EVENT_TYPE, DWELL_TIME
    }
}
