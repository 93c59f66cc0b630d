package com.zalsavo.faar.protocol.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event of the client, with its attributes.
 */
public class ClientEvent {

    private String type;
    private Map<String, String> attributes = new HashMap<String, String>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
}
