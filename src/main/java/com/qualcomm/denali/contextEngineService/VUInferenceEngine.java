/*
 * Turns the position log into clusters of visited places and stores them in two database tables on
 * a recurring schedule. Run opens a log reader and passes it to reset. reset feeds the records
 * through an adapter into a Clusterer and recreates both tables. It then writes one clusters row
 * per group and one durations row per visit, and finally fills each group's chargeTime from the
 * charge history around its center. Schedule settings are integers in a map, seeded in init and
 * overwritten by setConfig. applyConfig copies them into the inherited task fields and restarts
 * the task if it is running.
 */
package com.qualcomm.denali.contextEngineService;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.qualcomm.denali.contextEngineService.ChargingStatePluginImpl.ChargingStateQueryServiceHelper;
import com.qualcomm.denali.contextEngineService.ChargingStatePluginImpl.ChargingStateQueryServiceHelper.ChargeEvent;
import com.qualcomm.denali.contextEngineService.ChargingStatePluginImpl.ChargingStateQueryServiceHelper.ChargeTime;
import com.qualcomm.denali.contextEngineService.ChargingStatePluginImpl.ChargingStateQueryServiceHelper.TimeInterval;
import com.qualcomm.denali.contextEngineService.DBUtil.ContentValue;
import com.qualcomm.denali.cxsinterface.DenaliLocation;
import com.qualcomm.geo.cluster.Cluster;
import com.qualcomm.geo.cluster.ClusterGroup;
import com.qualcomm.geo.cluster.Clusterer;
import com.qualcomm.geo.cluster.LatLng;
import com.qualcomm.geo.cluster.TimePoint;
import com.qualcomm.geo.cluster.TimedRegion;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class VUInferenceEngine extends DenaliContextEngineRecurringTask implements DenaliContextEnginePlugin
{
    public static final String COMPONENT_NAME = "VUInferenceEngine";
    public static final TaggedLogger privateLogger = LoggerFactory.getLogger(VUInferenceEngine.class.getName());
    
    /**
     * Holds the three schedule settings; init seeds every key that applyConfig reads.
     */
    private final Map<String, Integer> configValues = new HashMap<String, Integer>();
    
    private Context context;
    private DenaliDBAdapter dbAdapter;
    
    /**
     * Adapts position log records into TimedRegion points for the Clusterer.
     */
    private final class ClusterLocationIterator implements Iterator
    {
        private final PositionLogReader.PositionLocationFromFile locations;
        
        public ClusterLocationIterator(PositionLogReader.PositionLocationFromFile locations)
        {
            this.locations = locations;
        }
        
        public final boolean hasNext()
        {
            return locations.hasNext();
        }
        public final Object next()
        {
            // Each record becomes a point of latitude and longitude plus a time in whole seconds
            // with the record's time zone offset; integer division drops the milliseconds, so
            // 5,432,987 ms becomes 5,432 s.
            PositionLocation record = locations.next();
            return new TimedRegion(
                    new LatLng(record.location().getLatitude(), record.location().getLongitude()),
                    new TimePoint(((int)(record.location().getTime() / 1000)), record.timeZoneOffset()));
        }
        public final void remove()
        {
        }
    }

    
    /**
     * Calculate cluster grouping based on the position history log.
     */
    @Override
    public boolean Run()
    {
        privateLogger.debug("Begin computing clusters");
        
        PositionLogReader.PositionLocationFromFile locationIterator = PositionLogReader.getLocations(context);
        // reset consumes the reader fully before returning, so closing afterwards is safe for
        // clustering; the close also covers a reader left open.
        final boolean bRet = reset(locationIterator);
        locationIterator.close();
        
        return bRet;
    }
    
    
    private void applyConfig()
    {
        _taskRunIntervalMS = configValues.get("computeIntervalMS");
        _taskRunTimeParam = configValues.get("computeRunTime");
        // The map holds Integers, so these are auto-unboxed into the task's schedule fields.
        _taskRetryDelayMS = configValues.get("computeRetryIntervalMS");

        // A running task is restarted so that the new schedule applies at once; a stopped task
        // keeps the values for its next Start.
        if (isRunning())
        {
            Stop();
            Start();
        }
    }

    
    protected void deleteData()
    {
        // Both tables are dropped and recreated, so each run replaces earlier results rather than
        // adding to them.
        DBUtil.recreate(dbAdapter._database, "VUInferenceEngineDurations", DenaliContextEngineConstants.VU_INFERENCE_ENGINE_DURATIONS_TABLE_SCHEMA);
        DBUtil.recreate(dbAdapter._database, "VUInferenceEngineClusters", DenaliContextEngineConstants.VU_INFERENCE_ENGINE_CLUSTERS_TABLE_SCHEMA);
    }
    

    @Override
    public void init(Context context, DenaliDBAdapter dbAdapter)
    {
        this.context = context;
        
        configValues.put("computeIntervalMS", 24*60*60*1000);  // 24 hours
        configValues.put("computeRunTime", 0);
        configValues.put("computeRetryIntervalMS", 2*60*1000);

        this.dbAdapter = dbAdapter;
        this.dbAdapter.recordComponentVersion(COMPONENT_NAME, "1.0.0a1");
        
        applyConfig();
    }

    @Override
    public long process()
    {
        return ProcessTask();
    }
    
    public boolean reset(PositionLogReader.PositionLocationFromFile locationIterator)
    {
        boolean returnValue = true;
        final Clusterer clusterer = new Clusterer();
        // Clustering finishes before any table is changed, so the previous results stay in place
        // until new ones are ready.
        clusterer.cluster(new ClusterLocationIterator(locationIterator));

        try
        {
            // Inside the try, so a SQLite failure while recreating or inserting is logged and
            // reported as false instead of propagating.
            deleteData();
            
            // clusterId is the group's index in the Clusterer, and it links the durations rows,
            // the clusters row and the later chargeTime update.
            for (int clusterId = clusterer.size() - 1; clusterId >= 0; clusterId--)
            {
                final ClusterGroup group = clusterer.get(clusterId);
    
                // One durations row is written per visit, holding its start and end in seconds,
                // their offsets, and GetTOW of each time.
                for (final Cluster cluster : group.getClusters())
                    DBUtil.insert(dbAdapter._database, "VUInferenceEngineDurations",
                            new ContentValue[] {
                                new ContentValue<Integer>("clusterId", clusterId),
                                new ContentValue<Integer>("startTime", cluster.getStart().getTime()),
                                new ContentValue<Integer>("startTimeOffset", cluster.getStart().getTimeZoneOffset()),
                                new ContentValue<Long>("startTimeTOW", CommonUtils.GetTOW(cluster.getStart().getTime())),
                                new ContentValue<Integer>("endTime", cluster.getEnd().getTime()),
                                new ContentValue<Integer>("endTimeOffset", cluster.getEnd().getTimeZoneOffset()),
                                new ContentValue<Long>("endTimeTOW", CommonUtils.GetTOW(cluster.getEnd().getTime())) });
    
                // chargeTime starts at 0 and is replaced in the second pass only when the charge
                // history yields an observed range.
                DBUtil.insert(dbAdapter._database, "VUInferenceEngineClusters",
                        new ContentValue[] {
                            new ContentValue<Integer>("clusterId", clusterId),
                            new ContentValue<Double>("lat", group.getCenter().getLatitude().getDegrees()),
                            new ContentValue<Double>("long", group.getCenter().getLongitude().getDegrees()),
                            new ContentValue<Integer>("N", group.getCount()),
                            new ContentValue<Double>("top", group.getBox().getMaxLatitude().getDegrees()),
                            new ContentValue<Double>("left", group.getBox().getMinLongitude().getDegrees()),
                            new ContentValue<Double>("bottom", group.getBox().getMinLatitude().getDegrees()),
                            new ContentValue<Double>("right", group.getBox().getMaxLongitude().getDegrees()),
                            new ContentValue<Integer>("chargeTime", 0)
                        });
            }
            
            Vector<ChargeEvent> chargeEvents = ChargingStateQueryServiceHelper.CacheChargeStateHistory(dbAdapter);
            
            TimeInterval queryTimeRange =
                ChargingStateQueryServiceHelper.GetObservedDataRange(chargeEvents);
            
            // Without an observed range in the charge history, every cluster keeps chargeTime 0.
            if (queryTimeRange != null)
            {
                // The range end is moved to the current time in seconds, so charging up to now is
                // counted.
                queryTimeRange.nEndTime = (int)(System.currentTimeMillis() / 1000);
                
                for (int clusterId = clusterer.size() - 1; clusterId >= 0; clusterId--)
                {
                    final ClusterGroup group = clusterer.get(clusterId);
    
                    ChargeTime poiChargeTime = 
                        ChargingStateQueryServiceHelper.CalculateChargeTimeAtPOI(
                                chargeEvents, dbAdapter, queryTimeRange, 
                                new DenaliLocation(group.getCenter().getLatitude().getDegrees(), group.getCenter().getLongitude().getDegrees()));
    
                    ContentValues args = new ContentValues();
                    args.put("chargeTime", poiChargeTime.nChargingSeconds);
                    // clusterId is an int, so it is concatenated directly into the WHERE clause to
                    // match the row written above.
                    dbAdapter._database.update("VUInferenceEngineClusters", args, "clusterId=" + clusterId, null);
                }
            }
    
            privateLogger.debug(String.format("Inference engine updated. %d clusters inferred.", clusterer.size()));
        }
        catch (SQLiteException e)
        {
            privateLogger.error("Error in recreating the VU inference engine", e);
            returnValue = false;
        }
        
        // The component timestamp, in seconds, is updated even when the SQLite work failed.
        dbAdapter.updateComponentTimestamp(COMPONENT_NAME, System.currentTimeMillis() / 1000);

        return returnValue;
    }


    @Override
    public void setConfig(final String[][] values)
    {
        privateLogger.debug("setConfig()");

        for (final String[] value : values)
            configValues.put(value[0].trim(), Integer.valueOf(value[1].trim()));

        // An empty array changes nothing and leaves a running task alone.
        if (values.length > 0)
            applyConfig();
    }


    @Override
    public void start()
    {
        privateLogger.debug("Starting");
        Start();
    }


    @Override
    public void stop()
    {
        Stop();
    }
}
