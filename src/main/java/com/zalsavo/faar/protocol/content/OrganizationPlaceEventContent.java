package com.zalsavo.faar.protocol.content;

import com.dorrizo.usercontext.protocol.Trigger;
import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import java.util.List;

/**
 * The content found for an organization place event.
 */
public class OrganizationPlaceEventContent extends EventContent {

    public OrganizationPlaceEventContent() {
    }

    public OrganizationPlaceEventContent(OrganizationPlaceEvent event, List<ContentDescriptor> descriptors) {
        setType(Trigger.TYPE.PLACE.name());
        setEventTime(event.getTime());
        setPlaceId(event.getPlaceId());
        setOrganizationId(event.getOrganizationId());
        getContentDescriptors().addAll(descriptors);
    }
}
