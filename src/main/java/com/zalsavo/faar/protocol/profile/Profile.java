package com.zalsavo.faar.protocol.profile;

import java.util.Map;

/**
 * The device's profile as sent to the server.
 */
public class Profile {

    private long creationTime;
    private Map<String, ProfileAttribute> attributes;

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public Map<String, ProfileAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, ProfileAttribute> attributes) {
        this.attributes = attributes;
    }
}
