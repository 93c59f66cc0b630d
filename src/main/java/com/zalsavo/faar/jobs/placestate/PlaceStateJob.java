/*
 * Periodically collects the stored place events, keeps only those of type AT, and uploads them
 * together as one OrganizationPlaceEvents batch. It waits on the upload's BlockingResult with
 * get(). The base class is built through the four-argument constructor with a 30-day value, not
 * the two-argument form used by the other jobs.
 */
package com.zalsavo.faar.jobs.placestate;

import com.zalsavo.faar.gimbal.BlockingResult;
import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.OrganizationPlaceEvents;
import com.zalsavo.faar.protocol.PlaceEventType;
import com.zalsavo.faar.service.place.event.sync.PlaceEventStore;
import com.zalsavo.faar.service.place.event.sync.PlaceEventUploader;

import java.util.Iterator;
import java.util.List;

import jp.pp.android.obfuscated.backoff.FixedIntervalTask;
import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

public final class PlaceStateJob extends FixedIntervalTask
{
    private PlaceEventStore placeStore;
    private PlaceEventUploader uploader;

    public PlaceStateJob(TaskStore taskStore, TaskConfig taskConfig, PlaceEventStore placeStore,
            PlaceEventUploader uploader)
    {
        // 2592000000 ms is 30 days
        super(taskStore, taskConfig, null, 2592000000L);
        this.placeStore = placeStore;
        this.uploader = uploader;
    }

    @Override
    public final void run() throws Exception
    {
        List<OrganizationPlaceEvent> storedEvents = this.placeStore.getEvents();
        OrganizationPlaceEvents atEvents = new OrganizationPlaceEvents();
        Iterator<OrganizationPlaceEvent> iterator = storedEvents.iterator();
        while (iterator.hasNext())
        {
            OrganizationPlaceEvent event = iterator.next();
            // Matching compares the enum constant's name with the event's type string, constant
            // first, so an event with a null type is skipped rather than throwing. The match is
            // case-sensitive. Example: stored types AT, AT and one other value give a two-event
            // batch.
            if (PlaceEventType.AT.name().equals(event.getType()))
                atEvents.getOrganizationPlaceEvents().add(event);
        }
        // The batch is uploaded even when no AT events were found, so an empty wrapper is sent in
        // that case.
        BlockingResult<Void> result = new BlockingResult<>();
        this.uploader.upload(atEvents, result);
        result.get();
    }

    @Override
    public final String getName()
    {
        return "PlaceStateJob";
    }
}
