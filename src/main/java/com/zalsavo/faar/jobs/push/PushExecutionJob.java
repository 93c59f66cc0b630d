/*
 * Scheduled task that runs PushHandler.execute and waits on its BlockingResult with get(). It also
 * overrides nextAttemptTime, so scheduling continues only while push is enabled, a registration id
 * exists, and either no registration is pending or PushSettings allows it. Otherwise the next
 * attempt is pushed far into the future.
 */
package com.zalsavo.faar.jobs.push;

import com.zalsavo.faar.gimbal.BlockingResult;
import com.zalsavo.faar.service.PushSettings;
import com.zalsavo.faar.service.config.RegistrationState;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.push.PushHandler;

import jp.pp.android.obfuscated.backoff.FixedIntervalTask;
import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

public class PushExecutionJob extends FixedIntervalTask
{
    private static final PrefixedLogger logger = ErrorLoggerFactory.getLogger(PushExecutionJob.class.getName());
    private final PushHandler pushHandler;
    private RegistrationState registrationState;
    private PushSettings pushSettings;

    public PushExecutionJob(TaskStore taskStore, TaskConfig taskConfig, PushHandler pushHandler,
            RegistrationState registrationState, PushSettings pushSettings)
    {
        super(taskStore, taskConfig);
        this.pushHandler = pushHandler;
        this.registrationState = registrationState;
        this.pushSettings = pushSettings;
    }

    @Override
    public final void run()
            throws Exception
    {
        logger.logInfo("Push execution");
        BlockingResult<Void> result = new BlockingResult<>();
        this.pushHandler.execute(result);
        result.get();
    }

    @Override
    protected final long nextAttemptTime()
    {
        // Example: push enabled, a registration id present, a pending registration and isAllowed()
        // false gives the far-future value. The same state with isAllowed() true, or with no
        // pending registration, defers to the base schedule. A null registration id always stops
        // scheduling, whatever the other flags say.
        if (this.pushHandler.isEnabled() && this.registrationState.getRegistrationId() != null
                && (this.registrationState.getPendingRegistration() == null || this.pushSettings.isAllowed()))
        {
            return super.nextAttemptTime();
        }
        // Long.MAX_VALUE / 2: effectively never run again
        return 4611686018427387903L;
    }
}
