package com.zalsavo.faar.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of organization place events for upload.
 */
public class OrganizationPlaceEvents {

    private List<OrganizationPlaceEvent> organizationPlaceEvents = new ArrayList<OrganizationPlaceEvent>();

    public List<OrganizationPlaceEvent> getOrganizationPlaceEvents() {
        return organizationPlaceEvents;
    }

    public void setOrganizationPlaceEvents(List<OrganizationPlaceEvent> organizationPlaceEvents) {
        this.organizationPlaceEvents = organizationPlaceEvents;
    }
}
