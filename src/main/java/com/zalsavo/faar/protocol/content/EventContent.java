package com.zalsavo.faar.protocol.content;

import java.util.ArrayList;
import java.util.List;

/**
 * The content delivered for one event (a place event or a push), by trigger type.
 */
public class EventContent {

    private String type;
    private Long eventTime;
    private Long placeId;
    private Long organizationId;
    private List<ContentDescriptor> contentDescriptors = new ArrayList<ContentDescriptor>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public Long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public List<ContentDescriptor> getContentDescriptors() {
        return contentDescriptors;
    }

    public void setContentDescriptors(List<ContentDescriptor> contentDescriptors) {
        this.contentDescriptors = contentDescriptors;
    }
}
