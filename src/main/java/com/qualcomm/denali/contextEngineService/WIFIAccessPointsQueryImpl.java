/*
 * Answers queries for the Wi-Fi access points seen most often in scans or connections, optionally
 * limited to one visited place and a time window. Both public query methods call
 * queryAccessPoints, which builds a grouped SQL query over the scan or connection table. When a
 * place is given, that query is joined with the cluster durations table. It counts rows per
 * infoRow, orders by that count descending, and then looks up each infoRow in WifiTable for its
 * BSSID and SSID. init must run first to supply the database adapter.
 */
package com.qualcomm.denali.contextEngineService;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.qualcomm.denali.cxsinterface.DenaliContextEngineServiceConstants;
import com.qualcomm.denali.cxsinterface.DenaliLocation;
import com.qualcomm.denali.cxsinterface.DenaliTimeWindow;
import com.qualcomm.denali.cxsinterface.WIFIAccessPointsQueryInterface;
import com.qualcomm.denali.cxsinterface.WifiAccessPointsQueryResult;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class WIFIAccessPointsQueryImpl implements DenaliContextEnginePlugin, WIFIAccessPointsQueryInterface
{
    public static final TaggedLogger privateLogger = LoggerFactory.getLogger(WIFIAccessPointsQueryImpl.class.getName());
    
    private enum QueryType
    {
        SCAN,
        CONNECTION,
    }

    private DenaliDBAdapter dbAdapter = null;
    private WifiAccessPointsQueryResult queryAccessPoints(QueryType queryType, 
                                                          DenaliLocation POI, DenaliTimeWindow timeWindow, int nMaxResults)
    {
        WifiAccessPointsQueryResult results = new WifiAccessPointsQueryResult();
        results.nConfidence = 1;
        results.nStatus = 0;
        // The timestamp comes from the WifiLogger component record, so callers can tell how recent
        // the underlying data is.
        results.nTimeStamp = dbAdapter.getComponentTimestamp("WifiLogger");
        results.setResultCount(0);

        // no results requested
        if (nMaxResults == 0)
            return results;

        // Get the clusterId.
        int clusterId = -1;

        // Any place other than AnyPOI is mapped to a cluster id; an unknown place returns null
        // rather than an empty result, so callers must check for null.
        if (!POI.equals(DenaliContextEngineServiceConstants.AnyPOI))
        {
            clusterId = CommonUtils.POIToClusterId(dbAdapter, POI);
            if (clusterId < 0)
            {
                privateLogger.warn("POI not found!");
                return null;
            }
        }
        
        String sQueryTable = null;
        if (queryType == QueryType.SCAN)
            sQueryTable = "WifiScanTable";
        else if( queryType == QueryType.CONNECTION )
            sQueryTable = "WifiConnectionTable";
        
        // With a cluster, the FROM list becomes a comma join with VUInferenceEngineDurations
        // aliased vd, and the WHERE clause built next supplies the join condition.
        StringBuffer sQueryTableString = new StringBuffer(sQueryTable);
        
        if (clusterId >= 0)
            sQueryTableString.append(",VUInferenceEngineDurations vd");
        
        StringBuffer sQueryWhereString = new StringBuffer("");
        
        if (clusterId >= 0)
        {
            // For scans, the helper tests scanTimestamp against the visit's start and end columns;
            // for connections, it tests the connectionStart and connectionEnd columns against
            // them.
            if (queryType == QueryType.SCAN)
                sQueryWhereString.append("(" + CommonUtils.GetQueryStringRangeIsInDB(new String [] {"vd.startTime","vd.endTime"}, "scanTimestamp"));
            else if (queryType == QueryType.CONNECTION)
                sQueryWhereString.append("(" + CommonUtils.GetRangeQueryString(
                        new String [] {"connectionStart","connectionEnd"},
                        new String [] {"vd.startTime","vd.endTime"} ));
            
            // The clusterId test sits inside the same parentheses as the time test, so an AND-ed
            // time window cannot split the two apart.
            sQueryWhereString.append(" AND vd.clusterId="+clusterId);
            sQueryWhereString.append(")");
        }
        
        if (!timeWindow.equals(DenaliContextEngineServiceConstants.AnyTimeWindow))
        {
            // The window is turned into a pair of seconds values, which are compared against the
            // columns ending in Tow, not the plain timestamps used for the cluster join.
            long queryTimeRange[] = new long[2];
            CommonUtils.DenaliTimeWindowToSeconds(timeWindow, queryTimeRange);

            if ( sQueryWhereString.length() > 0 )
                sQueryWhereString.append(" AND ");
            
            if (queryType == QueryType.SCAN)
                sQueryWhereString.append(CommonUtils.GetQueryStringDBIsInRange("scanTimestampTow", queryTimeRange));
            else if (queryType == QueryType.CONNECTION)
                sQueryWhereString.append(CommonUtils.GetRangeQueryString(
                    new String [] {"connectionStartTow","connectionEndTow"},
                    new Long[] {queryTimeRange[0],queryTimeRange[1]}
                    ));
        }
        
        String sQueryLimitString = null;
        // A negative nMaxResults leaves the query without a LIMIT; zero was already answered
        // above.
        if (nMaxResults > 0)
            sQueryLimitString = Integer.toString(nMaxResults);
        
        // Builds SELECT infoRow, COUNT(*) ... GROUP BY infoRow ORDER BY 2 DESC, where 2 is the
        // count column. For example, an infoRow in 5 matching rows is listed before one in 2, with
        // count 5.
        String query = SQLiteQueryBuilder.buildQueryString(
                false, sQueryTableString.toString(), 
                new String [] {"infoRow", "COUNT(*)"},
                sQueryWhereString.toString(),
                "infoRow",
                null, "2 DESC", sQueryLimitString
                );
        
        Cursor cursor = null;
        Cursor effectiveCursor = null;
        try
        {
            cursor = dbAdapter._database.rawQuery(query,null);
            // The result count is set from the grouped rows before filling, and the loop also
            // stops at results.length, so no slot beyond the array is written.
            results.setResultCount(cursor.getCount());
            
            if (cursor.moveToFirst())
            {
                int nResultNumber = 0; 
                do
                {
                    // A null Locale keeps the digits unlocalized, so the rowid filter stays valid
                    // SQL.
                    String sSelect = String.format((java.util.Locale) null, "rowid=%d", cursor.getInt(0));
                    effectiveCursor = dbAdapter._database.query(
                            "WifiTable", null, sSelect, null,
                            null, null, null);
                    
                    // just grab the first row.
                    if (effectiveCursor.moveToFirst())
                    {
                        int bssidColumn = effectiveCursor.getColumnIndex("bssid");
                        int ssidColumn = effectiveCursor.getColumnIndex("ssid");
                        results.results[nResultNumber].address = effectiveCursor.getString(bssidColumn);
                        results.results[nResultNumber].SSID= effectiveCursor.getString(ssidColumn);
                        // The count comes from column 1 of the grouped query, not from WifiTable.
                        results.results[nResultNumber].count = cursor.getInt(1);
                    }
                    effectiveCursor.close();
                    // Closed and cleared on every pass, so the finally block only closes a cursor
                    // left open by an exception.
                    effectiveCursor = null;
                    // The slot index advances even when WifiTable has no row for the id, leaving
                    // that slot unfilled.
                    nResultNumber++;
                }
                while(cursor.moveToNext() && nResultNumber < results.results.length);
            }
        }
        catch (SQLiteException e)
        {
            // On error, null is returned instead of partially filled results.
            privateLogger.error("Error in Wifi info table query", e);
            results = null;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
            
            if (effectiveCursor != null)
                effectiveCursor.close();
        }
    
        return results;
    }

    public void init(Context context, DenaliDBAdapter p_dbAdapter)
    {
        dbAdapter = p_dbAdapter;
        // The version is recorded under this class's name, as returned by getClass().toString().
        dbAdapter.recordComponentVersion(this.getClass().toString(), "1.0.0a1");
    }

    public long process()
    {
        return -1;
    }

    public void setConfig(String[][] values)
    {
    }


    public void start()
    {
    }


    public void stop()
    {
    }


    public WifiAccessPointsQueryResult GetTopWifiAccessPointsByTimesScanned(
                                                                            DenaliLocation POI, DenaliTimeWindow timeWindow,
                                                                            int nMaxResults)
    {
        return queryAccessPoints(QueryType.SCAN, POI, timeWindow, nMaxResults);
    }


    public WifiAccessPointsQueryResult GetTopWifiAccessPointsByTimesConnected(
                                                                              DenaliLocation POI, DenaliTimeWindow timeWindow,
                                                                              int nMaxResults)
    {
        return queryAccessPoints(QueryType.CONNECTION, POI, timeWindow, nMaxResults);
    }
}
