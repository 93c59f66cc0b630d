package com.zalsavo.faar.protocol.content;

import com.dorrizo.usercontext.protocol.Trigger;
import com.zalsavo.faar.protocol.PushEvent;

/**
 * The content of a push (a time trigger).
 */
public class PushEventContent extends EventContent {

    private PushEvent pushEvent;

    public PushEvent getPushEvent() {
        return pushEvent;
    }

    public void setPushEvent(PushEvent pushEvent) {
        this.pushEvent = pushEvent;
    }

    public PushEventContent() {
        setType(Trigger.TYPE.TIME.name());
        setEventTime(System.currentTimeMillis());
    }

    public void addContentDescriptor(ContentDescriptor descriptor) {
        getContentDescriptors().add(descriptor);
    }
}
