/*
 * Implements ContentService without doing any content work. Place-listener, time-content,
 * content-listener and push-event calls log an error with a new exception, which supplies a stack
 * trace for the caller. Registering and unregistering event content listeners does nothing.
 */
package com.zalsavo.faar.service.content;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.PushEvent;
import com.zalsavo.faar.protocol.content.EventContent;
import com.zalsavo.faar.service.Listener;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.dorrizo.usercontext.connector.content.event.publisher.ContentEventListener;
import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

public class ClientOnlyContentService implements ContentService {
    private static final PrefixedLogger logger = ErrorLoggerFactory.getLogger(ClientOnlyContentService.class.getName());

    @Override
    public final Listener<OrganizationPlaceEvent> getPlaceListener() {
        logger.logError("Unexpected call in client-only mode", new Exception("warning only"));
        // Callers get null and must check for it before using the listener.
        return null;
    }

    @Override
    public final void fetchTimeContent(PushEvent event) {
        logger.logError("Unexpected call in client-only mode", new Exception("warning only"));
    }

    /**
     * Ignored without logging, so no listener ever receives event content from this service.
     */
    @Override
    public final void registerListener(Listener<EventContent> l) {

    }

    @Override
    public final void addListener(ContentEventListener l) {
        logger.logError("Unexpected call in client-only mode", new Exception("warning only"));
    }

    @Override
    public final void handlePushEvent(PushEvent pushEvent) {
        logger.logError("Unexpected call in client-only mode", new Exception("warning only"));

    }

    @Override
    public final void unregisterListener(Listener<EventContent> l) {
    }


}
