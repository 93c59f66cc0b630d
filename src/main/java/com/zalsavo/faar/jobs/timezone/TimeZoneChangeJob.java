/*
 * Scheduled task that calls UserService.updateTimeZone on each run.
 */
package com.zalsavo.faar.jobs.timezone;

import com.zalsavo.faar.service.user.UserService;

import jp.pp.android.obfuscated.backoff.FixedIntervalTask;
import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

public final class TimeZoneChangeJob extends FixedIntervalTask
{
    private UserService timeZoneUpdater;

    public TimeZoneChangeJob(TaskStore taskStore, TaskConfig taskConfig, UserService timeZoneUpdater)
    {
        super(taskStore, taskConfig);
        this.timeZoneUpdater = timeZoneUpdater;
    }

    @Override
    public final void run()
    {
        // Unlike the upload jobs, run neither waits on a BlockingResult nor declares exceptions,
        // so it finishes as soon as updateTimeZone returns.
        this.timeZoneUpdater.updateTimeZone();
    }

    @Override
    public final String getName()
    {
        return "TimeZoneChangeJob";
    }
}
