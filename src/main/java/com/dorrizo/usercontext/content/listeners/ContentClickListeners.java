/*
 * Holds Plugin listeners for content clicks in an inherited ListenerRegistry. Initializing the
 * class requests a logger named after it, and dispatch iterates whatever getListeners returns at
 * call time.
 */
package com.dorrizo.usercontext.content.listeners;

import com.zalsavo.faar.plugin.api.Plugin;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.dorrizo.usercontext.common.registry.ListenerRegistry;

public class ContentClickListeners extends ListenerRegistry<Plugin> {

    static {
        ErrorLoggerFactory.getLogger(ContentClickListeners.class.getName());
    }

    public final void dispatch() {
        // walks the registered listeners without acting on them
        for (Object listener : getListeners()) {
        }
    }
}
