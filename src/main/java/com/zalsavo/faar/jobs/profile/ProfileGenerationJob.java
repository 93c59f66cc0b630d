/*
 * Task that calls ProfileGenerator.generateProfile(false) on a schedule run by BatteryAwareTask,
 * which also receives a BatteryMonitor. Unlike the upload jobs, run uses no BlockingResult. It
 * finishes when generateProfile returns, and any exception from it propagates.
 */
package com.zalsavo.faar.jobs.profile;

import com.gimbal.android.battery.BatteryMonitor;
import com.zalsavo.faar.service.profile.ProfileGenerator;

import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;
import jp.pp.android.obfuscated.backoff.BatteryAwareTask;

public final class ProfileGenerationJob extends BatteryAwareTask
{
    private final ProfileGenerator profileGenerator;

    public ProfileGenerationJob(TaskStore taskStore, TaskConfig taskConfig, BatteryMonitor batteryMonitor,
            ProfileGenerator profileGenerator)
    {
        super(taskStore, taskConfig, batteryMonitor);
        this.profileGenerator = profileGenerator;
    }

    @Override
    public final void run() throws Exception
    {
        try
        {
            profileGenerator.generateProfile(false);
            return;
        }
        finally
        {
        }
    }

    @Override
    public final String getName()
    {
        return "ProfileGenerationJob";
    }

    /**
     * Replaces the base class's initial delay with the fixed value 60000.
     */
    @Override
    protected final long initialDelay()
    {
        return 60000L;
    }
}
