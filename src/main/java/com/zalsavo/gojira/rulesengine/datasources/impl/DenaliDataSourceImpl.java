package com.zalsavo.gojira.rulesengine.datasources.impl;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.qualcomm.denali.contextEngineService.ContactsPluginImpl;
import com.qualcomm.denali.contextEngineService.DenaliContextEngineService;
import com.qualcomm.denali.contextEngineService.PointsOfInterestQueryImpl;
import com.qualcomm.denali.cxsinterface.ApplicationsQueryResult;
import com.qualcomm.denali.cxsinterface.ApplicationsQueryResult.AppsQueryResultRecord;
import com.qualcomm.denali.cxsinterface.ContactsQueryResult;
import com.qualcomm.denali.cxsinterface.ContactsQueryResult.ContactsQueryResultRecord;
import com.qualcomm.denali.cxsinterface.DenaliContextEngineServiceConstants;
import com.qualcomm.denali.cxsinterface.PointsOfInterestQueryResult;
import com.qualcomm.denali.cxsinterface.PointsOfInterestQueryResult.PointsOfInterestQueryResultRecord;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data the rules engine and the watchers read from the Denali context engine: its points of
 * interest (all of them, any time, charging ignored), the phone numbers by calls and by
 * messages, and the applications used (launches and foreground time of the last four weeks, from
 * the platform's usage events that the engine's context reads). A plugin that is not running
 * gives no records.
 */
public class DenaliDataSourceImpl {

    private static final String PLUGINS = "com.qualcomm.denali.contextEngineService.";
    /** Contact type bits of the engine's contact queries. */
    private static final int CALLS = 1 | 2 | 4;
    private static final int MESSAGES = 8 | 16;
    private static final int ALL = -1;
    private static final long APP_HISTORY_MS = 28L * 24 * 60 * 60 * 1000;

    private final DenaliContextEngineService service;

    public DenaliDataSourceImpl(DenaliContextEngineService service) {
        this.service = service;
    }

    public Iterator<PointsOfInterestQueryResultRecord> getPointsOfInterest() {
        PointsOfInterestQueryImpl plugin = (PointsOfInterestQueryImpl) service.getPlugin(PLUGINS + "PointsOfInterestQueryImpl");
        if (plugin == null) {
            return Collections.<PointsOfInterestQueryResultRecord>emptyList().iterator();
        }
        PointsOfInterestQueryResult result = plugin.GetTopPointsOfInterest(DenaliContextEngineServiceConstants.AnyTimeWindow, 0, 3, ALL);
        return Arrays.asList(result.results).iterator();
    }

    public Iterator<ContactsQueryResultRecord> getCallRecord() {
        return phoneNumbers(true);
    }

    public Iterator<ContactsQueryResultRecord> getSMSRecord() {
        return phoneNumbers(false);
    }

    private Iterator<ContactsQueryResultRecord> phoneNumbers(boolean calls) {
        ContactsPluginImpl plugin = (ContactsPluginImpl) service.getPlugin(PLUGINS + "ContactsPluginImpl");
        ContactsPluginImpl.PhoneNumbersQueryService query = plugin == null ? null : plugin.get_phoneNumbersQueryService();
        if (query == null) {
            return Collections.<ContactsQueryResultRecord>emptyList().iterator();
        }
        ContactsQueryResult result = calls
                ? query.GetTopPhoneNumbersByNumberOfCalls(CALLS, DenaliContextEngineServiceConstants.AnyPOI,
                        DenaliContextEngineServiceConstants.AnyTimeWindow, ALL)
                : query.GetTopPhoneNumbersByNumberOfMessages(MESSAGES, DenaliContextEngineServiceConstants.AnyPOI,
                        DenaliContextEngineServiceConstants.AnyTimeWindow, ALL);
        return Arrays.asList(result.results).iterator();
    }

    /**
     * One record per application brought to the foreground: each resume counts as a launch, and
     * the time until it was paused as use.
     */
    public Iterator<AppsQueryResultRecord> getApplications() {
        Context context = service.getContext();
        UsageStatsManager usage = context == null ? null
                : (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usage == null) {
            return Collections.<AppsQueryResultRecord>emptyList().iterator();
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usage.queryEvents(now - APP_HISTORY_MS, now);
        Map<String, int[]> apps = new LinkedHashMap<String, int[]>();
        Map<String, Long> resumed = new HashMap<String, Long>();
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.getNextEvent(event)) {
            String name = event.getPackageName();
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                int[] counts = apps.get(name);
                if (counts == null) {
                    counts = new int[2];
                    apps.put(name, counts);
                }
                counts[0]++;
                resumed.put(name, event.getTimeStamp());
            } else if (event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED && resumed.containsKey(name)) {
                apps.get(name)[1] += (int) ((event.getTimeStamp() - resumed.remove(name)) / 1000);
            }
        }
        ApplicationsQueryResult result = new ApplicationsQueryResult();
        result.setResultCount(apps.size());
        int i = 0;
        for (Map.Entry<String, int[]> app : apps.entrySet()) {
            AppsQueryResultRecord record = result.results[i++];
            record.processName = app.getKey();
            record.numLaunches = app.getValue()[0];
            record.numSecondsUsed = app.getValue()[1];
            record.isCurrentlyInstalled = context.getPackageManager().getLaunchIntentForPackage(app.getKey()) != null;
        }
        return Arrays.asList(result.results).iterator();
    }
}
