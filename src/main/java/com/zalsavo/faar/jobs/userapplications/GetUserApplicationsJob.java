/*
 * Periodically fetches the user's applications and deletes the user account when the first
 * returned application is invalid. run hands an anonymous RestCallback to fetchApplications and
 * logs that it finished as soon as that call returns. It does not wait on the callback the way the
 * BlockingResult-based jobs wait on theirs. AccountDeletionCallback reports the deletion outcome
 * through the shared callbackLogger.
 */
package com.zalsavo.faar.jobs.userapplications;

import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.user.UserService;
import com.zalsavo.faar.service.user.application.ApplicationApi;

import java.util.List;

import jp.pp.android.obfuscated.backoff.FixedIntervalTask;
import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;
import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

public class GetUserApplicationsJob extends FixedIntervalTask
{
    /**
     * Package-private so that AccountDeletionCallback, in the same package, can log through it.
     */
    static final PrefixedLogger callbackLogger = ErrorLoggerFactory.getLogger(GetUserApplicationsJob.class.getName());
    private static final TaggedLogger logger = LoggerFactory.getLogger(GetUserApplicationsJob.class.getName());
    private final ApplicationApi applicationFetcher;
    private final UserService accountManager;

    public GetUserApplicationsJob(TaskStore taskStore, TaskConfig taskConfig, ApplicationApi applicationFetcher,
            UserService accountManager)
    {
        super(taskStore, taskConfig);
        this.applicationFetcher = applicationFetcher;
        this.accountManager = accountManager;
    }

    @Override
    public final void run()
    {
        logger.logError("Running GetUserApplicationsJob");
        this.applicationFetcher.fetchApplications(new RestCallback()
        {
            @Override
            public final void failure(int code, String message)
            {
                // Only the message is logged. The status code is ignored, and no deletion happens
                // when the fetch fails.
                GetUserApplicationsJob.callbackLogger.logEvent(message);
            }

            @Override
            public final void success(Object object)
            {
                // The response is cast to a list whose elements are UserApplication. Only element
                // 0 is checked, and an empty list is left alone.
                List fetchedApplications = (List) object;
                GetUserApplicationsJob.logger.logError("Fetched user applications for user");
                // A response that is not a List, or whose first element is not a UserApplication,
                // fails with ClassCastException inside the callback.
                if (!fetchedApplications.isEmpty() && !((UserApplication) fetchedApplications.get(0)).isValid())
                {
                    GetUserApplicationsJob.logger.logError("Application is invalid. Deleting user account...");
                    // A new AccountDeletionCallback is created for each deletion request.
                    accountManager.deleteUser(new AccountDeletionCallback());
                }
            }
        });
        logger.logError("Finished GetUserApplicationsJob");
    }

    @Override
    public final String getName()
    {
        return "GetUserApplicationsJob";
    }
}
