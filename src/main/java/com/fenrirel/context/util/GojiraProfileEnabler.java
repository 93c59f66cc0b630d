/*
 * Keeps a stored profile-generation setting and a profiling service in step, logging each enable
 * or disable. Each change writes the setting first and then switches the service. init() replays a
 * stored "on" setting at startup, and setRunnable routes the policy's true or false onto the same
 * enable and disable paths. On user deletion the setting is cleared and the service is told
 * through onUserDeleted instead of disableProfiling, with nothing logged. Profiling is always
 * reported as allowed.
 */
package com.fenrirel.context.util;

import com.zalsavo.faar.service.settings.ServiceSettings;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.profile.ProfileService;
import com.zalsavo.faar.service.profile.policy.ProfilingPolicy;
import com.zalsavo.faar.service.user.UserDeletedListener;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

public class GojiraProfileEnabler implements com.fenrirel.services.ProfileService, ProfilingPolicy, UserDeletedListener {

    /**
     * Shared by all instances and obtained from the error-logger factory under this class name.
     */
    private static final PrefixedLogger logger = ErrorLoggerFactory.getLogger(GojiraProfileEnabler.class.getName());

    private final ServiceSettings profileMonitor;
    private final ProfileService profileService;



    public GojiraProfileEnabler(ServiceSettings profileMonitor, ProfileService profileService) {

        this.profileMonitor = profileMonitor;
        this.profileService = profileService;

    }

    public void disableProfileGenration() {

        profileMonitor.disableProfileGeneration();
        profileService.disableProfiling();
        logger.logInfo("Profiling generation disabled");
    }

    public void enableProfileGenration() {

        profileMonitor.enableProfileGeneration();
        profileService.enableProfiling();
        logger.logInfo("Profiling enabled");

    }


    public void init() {

        if(isProfileGenerationEnabled()) {
            enableProfileGenration();
        }
    }

    /**
     * Reads only the stored setting, so it can report true before init() has actually enabled
     * profiling on the service.
     */
    public boolean isRunnable() {

        return isProfileGenerationEnabled();
    }




    public boolean isProfileGenerationEnabled() {

        return profileMonitor.isProfileGenerationEnabled();
    }

    public void setRunnable(boolean runnable) {

        if(runnable) {
            enableProfileGenration();
        } else {
            disableProfileGenration();
        }
    }

    @Override
    public boolean isProfilingAllowed() {

        return true;
    }




    @Override
    public void userDeleted() {

        // Clearing the stored setting first means a later init() will not turn profiling back on.
        profileMonitor.disableProfileGeneration();
        profileService.onUserDeleted();
    }

    public void setPermissionState(boolean permitted) {

    }

}
