package com.zalsavo.faar.protocol.content;

import java.util.HashMap;
import java.util.Map;

public class ContentAttributes {

    private Map<String, String> attributes = new HashMap<String, String>();

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void add(String key, String value) {
        attributes.put(key, value);
    }
}
