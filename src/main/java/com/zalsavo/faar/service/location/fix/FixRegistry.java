package com.zalsavo.faar.service.location.fix;

import android.content.Context;

import com.zalsavo.faar.service.location.FixRecord;
import com.zalsavo.faar.service.location.LocationFix;
import com.zalsavo.faar.service.settings.AppSettings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The recent fixes of the location cycle (the last 20) and the cycle's length; handed to the
 * cycle's parties with each fix.
 */
public class FixRegistry {

    private static final int KEPT = 20;

    private final AppSettings settings;
    private final LinkedList<FixRecord> records = new LinkedList<FixRecord>();

    public FixRegistry(AppSettings settings, Context context) {
        this.settings = settings;
    }

    protected FixRegistry() {
        this.settings = null;
    }

    public synchronized void record(LocationFix fix) {
        records.addLast(new FixRecord(fix));
        while (records.size() > KEPT) {
            records.removeFirst();
        }
    }

    public synchronized List<FixRecord> getRecords() {
        return new ArrayList<FixRecord>(records);
    }

    public synchronized LocationFix getLastFix() {
        return records.isEmpty() ? null : records.getLast().getFix();
    }

    public long getCycleSeconds() {
        return settings == null ? 60 : settings.getCycleSeconds();
    }
}
