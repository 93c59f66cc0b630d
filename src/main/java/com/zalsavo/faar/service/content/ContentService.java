package com.zalsavo.faar.service.content;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.PushEvent;
import com.zalsavo.faar.protocol.content.EventContent;
import com.zalsavo.faar.service.Listenable;
import com.zalsavo.faar.service.Listener;
import com.dorrizo.usercontext.connector.content.event.publisher.ContentEventListener;

/**
 * Listeners registered through Listenable receive EventContent. ContentEventListeners added
 * through addListener receive the published ContentEvents.
 */
public interface ContentService extends Listenable<EventContent> {
    /**
     * Handle an instant push event.
     * 
     * @param pushEvent to handle.
     */
    void handlePushEvent(PushEvent pushEvent);

    /**
     * Fetch and deliver any time based content.
     *
     * @param event triggering event.
     */
    void fetchTimeContent(PushEvent event);

    /**
     * Register a context client. Listener will be notified when the content event is delivered.
     *
     * @param l listener.
     */
    void addListener(ContentEventListener l);

    /**
     * Get the place listener.
     *
     * @return listener.
     */
    Listener<OrganizationPlaceEvent> getPlaceListener();
}
