package com.zalsavo.faar.service.rest;

import android.os.Bundle;

import com.zalsavo.faar.protocol.PushEvent;
import com.zalsavo.faar.protocol.content.PushEventContent;

/**
 * Reads a content push from the extras of its message.
 */
public final class PushEventConverter {

    private PushEventConverter() {
    }

    public static PushEvent toPushEvent(Bundle data) {
        PushEvent event = new PushEvent();
        event.setContentUUID(data.getString("contentUUID"));
        event.setActionTag(data.getString("actionTag"));
        event.setDescription(data.getString("description"));
        event.setTitle(data.getString("title"));
        event.setType(data.getString("NT"));
        return event;
    }

    public static PushEventContent toPushEventContent(PushEvent event, Long organizationId) {
        PushEventContent content = new PushEventContent();
        content.setPushEvent(event);
        content.setOrganizationId(organizationId);
        return content;
    }
}
