/*
 * Reports the outcome of the account deletion started by GetUserApplicationsJob through that job's
 * shared callbackLogger. The status code on failure is ignored.
 */
package com.zalsavo.faar.jobs.userapplications;

import com.zalsavo.faar.service.RestCallback;

final class AccountDeletionCallback implements RestCallback
{
    @Override
    public final void failure(int statusCode, String message)
    {
        GetUserApplicationsJob.callbackLogger.logEvent(message);
    }

    @Override
    public final void success(Object body)
    {
        GetUserApplicationsJob.callbackLogger.logInfo("Deleted user account successfully");
    }
}
