package com.zalsavo.gojira.profile;

import com.fenrirel.profileengine.ProfileEngine;
import com.fenrirel.profileengine.ProfileListener;
import com.zalsavo.faar.service.listener.ListenerSet;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

/**
 * Provides a set of listeners and allows them to be notified of profile changes
 * 
 */
public class ProfileNotifier extends ListenerSet<ProfileListener> {

    public static final PrefixedLogger publicLogger =
            ErrorLoggerFactory.getLogger(ProfileNotifier.class.getName());

    /**
     * Notifies all of the listeners in the set that the profile has changed in some way and passes them a reference to the ProfileEngine
     * 
     * @param engine - The ProfileEngine
     */
    public void notifyListeners(ProfileEngine engine) {
        // A failing listener is logged and skipped so the rest are still notified. Only Exception
        // is caught, so an Error ends the loop and skips the cleanup below.
        for (ProfileListener listener : this) {
            try {
                listener.profileUpdated(engine);
            } catch (Exception ex) {
                publicLogger.error("ProfileListener failed - continuing", ex);
            }
        }
        // Runs after the loop, not inside it, so the set is not changed while it is being
        // iterated.
        cleanupDeadReferences();
    }
}
