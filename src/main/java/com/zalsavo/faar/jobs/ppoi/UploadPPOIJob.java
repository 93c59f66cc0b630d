/*
 * Scheduled task that uploads data through PpoiUploader, but only while LocationState reports
 * location as both permitted and runnable. When both hold, run waits on the upload's
 * BlockingResult via get(), and any exception from get() propagates out of run.
 */
package com.zalsavo.faar.jobs.ppoi;

import com.zalsavo.faar.gimbal.BlockingResult;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.location.state.LocationState;
import com.zalsavo.faar.service.ppoi.PpoiUploader;

import jp.pp.android.obfuscated.backoff.FixedIntervalTask;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;
import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

public class UploadPPOIJob extends FixedIntervalTask
{
    private static final TaggedLogger logger = LoggerFactory.getLogger(UploadPPOIJob.class.getName());
    private PpoiUploader ppoiUploader;
    private LocationState locationState;

    public UploadPPOIJob(TaskStore taskStore, TaskConfig taskConfig, PpoiUploader ppoiUploader,
            LocationState locationState)
    {
        super(taskStore, taskConfig);
        this.ppoiUploader = ppoiUploader;
        this.locationState = locationState;
    }

    @Override
    public final void run()
            throws Exception
    {
        logger.logError("Running UploadPPOIJob");
        // If either check fails, run returns normally without uploading or throwing. Both checks
        // are repeated on every run, so a later run can upload once they pass.
        if ((this.locationState.isLocationPermitted()) && (this.locationState.isRunnable()))
        {
            BlockingResult<String> result = new BlockingResult<>();
            this.ppoiUploader.upload(result);
            result.get();
        }
    }

    @Override
    public final String getName()
    {
        return "UploadPPOIJob";
    }
}
