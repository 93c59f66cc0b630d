/*
 * Scheduled task that asks OrganizationPlaceFetcher to fetch organization places and then waits on
 * the BlockingResult with get(). The list that get() returns is discarded here. Only completion,
 * and any exception thrown by get(), matters to the task.
 */
package com.zalsavo.faar.jobs.places;

import com.zalsavo.faar.gimbal.BlockingResult;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.place.OrganizationPlaceFetcher;

import java.util.List;

import jp.pp.android.obfuscated.backoff.FixedIntervalTask;
import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

public class UpdateOrganizationPlacesJob extends FixedIntervalTask
{
    private final OrganizationPlaceFetcher placeFetcher;

    static
    {
        LoggerFactory.getLogger(UpdateOrganizationPlacesJob.class.getName());
    }

    public UpdateOrganizationPlacesJob(TaskStore taskStore, TaskConfig taskConfig, OrganizationPlaceFetcher placeFetcher)
    {
        super(taskStore, taskConfig);
        this.placeFetcher = placeFetcher;
    }

    @Override
    public final void run()
            throws Exception
    {
        // The result is typed to the fetcher's list, but nothing here reads it. It serves only to
        // make run wait for the fetch to finish.
        BlockingResult<List<OrganizationPlace>> result = new BlockingResult<>();
        this.placeFetcher.fetchPlaces(result);
        result.get();
    }

    @Override
    public final String getName()
    {
        return "UpdateOrganizationPlacesJob";
    }
}
