/*
 * Answers "top Bluetooth devices" queries by counting logged rows per device in the scan or
 * connection table and then looking up each device's address and name. The counts can be limited
 * to the times a location cluster was occupied and to a time-of-week window. The two public query
 * methods differ only in the QueryType they pass to queryTopDevices, which builds one grouped SQL
 * statement, runs it, and fills a BluetoothDevicesQueryResult slot by slot from
 * BluetoothInfoTable. init must run before any query because it stores the dbAdapter that every
 * query reads; the other plugin lifecycle methods do nothing.
 */
package com.qualcomm.denali.contextEngineService;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.qualcomm.denali.cxsinterface.BluetoothDevicesQueryInterface;
import com.qualcomm.denali.cxsinterface.BluetoothDevicesQueryResult;
import com.qualcomm.denali.cxsinterface.DenaliContextEngineServiceConstants;
import com.qualcomm.denali.cxsinterface.DenaliLocation;
import com.qualcomm.denali.cxsinterface.DenaliTimeWindow;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class BluetoothDevicesQueryImpl implements DenaliContextEnginePlugin, BluetoothDevicesQueryInterface {

	// Type of query executed against Bluetooth DB
	private enum QueryType {
		SCAN, CONNECTION
	}

	public static final TaggedLogger privateLogger = LoggerFactory.getLogger(BluetoothDevicesQueryImpl.class.getName());
	private DenaliDBAdapter dbAdapter;
    
    public BluetoothDevicesQueryImpl() {
    }
    
    @Override
    public BluetoothDevicesQueryResult GetTopBluetoothDevicesByTimesConnected(DenaliLocation POI, DenaliTimeWindow timeWindow, int desiredCount) {
        return queryTopDevices(QueryType.CONNECTION, POI, timeWindow, desiredCount);
    }

    @Override
    public BluetoothDevicesQueryResult GetTopBluetoothDevicesByTimesScanned(DenaliLocation POI, DenaliTimeWindow timeWindow, int desiredCount) {
        return queryTopDevices(QueryType.SCAN, POI, timeWindow, desiredCount);
    }
    
    private BluetoothDevicesQueryResult queryTopDevices(QueryType type, DenaliLocation POI, DenaliTimeWindow timeWindow, int desiredCount) {
        int clusterId = -1;

        BluetoothDevicesQueryResult returnValue = new BluetoothDevicesQueryResult();
        // The result starts as a valid empty answer stamped with the time BluetoothLogger last
        // wrote, so a zero request returns it without touching the tables.
        returnValue.nConfidence = 1;
        returnValue.nStatus = 0;
        returnValue.nTimeStamp = dbAdapter.getComponentTimestamp(BluetoothLogger.COMPONENT_NAME);

        returnValue.setResultCount(0);
        // Only zero short-circuits here; a negative count continues and later leaves the query
        // without a LIMIT.
        if (desiredCount == 0) {
        	return returnValue;
        }
        
        // resolve the POI into a cluster ID
        if (!POI.equals(DenaliContextEngineServiceConstants.AnyPOI)) {
        	clusterId = CommonUtils.POIToClusterId(dbAdapter, POI);
        	if (clusterId < 0) {
        		// fail the request if the POI cannot be resolved
        		privateLogger.logWtf("POI not found!");
        		// An unresolvable POI yields null rather than an empty result, so callers must
        		// check for null.
        		return null;
        	}
        }

        // start building the query string
        Cursor bluetoothc = null;
        Cursor infoc = null;
        StringBuffer tables = null;
        if (type == QueryType.SCAN) {
        	tables = new StringBuffer("BluetoothScanTable");
        }
        else if (type == QueryType.CONNECTION) {
        	tables = new StringBuffer("BluetoothConnectionTable");
        }
        // The comma join pairs every log row with every duration row; the WHERE clause built next
        // supplies the clusterId and time-range conditions that restrict it.
        if (clusterId >= 0) {
        	// add table for POI/time filtering (both scan and connection tables match on this alias)
        	tables.append(",VUInferenceEngineDurations vd");
        }

        StringBuffer where = new StringBuffer("");

        // POI/time filtering
        if (clusterId >= 0) {
            // isolate items that occurred at the correct times
	        if (type == QueryType.SCAN) {
	            where.append("(" + CommonUtils.GetQueryStringRangeIsInDB(new String[] { "vd.startTime", "vd.endTime" }, "scanTimestamp"));
	        }
	        else if (type == QueryType.CONNECTION) {
	            // add constraint that connection must fall within inference-engine start/end options
	            where.append("(" + CommonUtils.GetRangeQueryString(new String[] { "connectionStart", "connectionEnd" }, new String[] { "vd.startTime", "vd.endTime" }));
	        }
	        where.append(" AND vd.clusterId=" + clusterId);
	        where.append(")");
        }
        
        // append TOW time range constraint to query string
        if (!timeWindow.equals(DenaliContextEngineServiceConstants.AnyTimeWindow)) {
            long[] startEndSecs = new long[2];
            // The window becomes a start/end pair in seconds, compared against the *Tow columns
            // that BluetoothLogger fills through CommonUtils.GetTOW.
            CommonUtils.DenaliTimeWindowToSeconds(timeWindow, startEndSecs);
            
            // AND is added only when a cluster term already exists; otherwise the window term is
            // the whole WHERE clause.
            if (where.length() > 0) {
            	where.append(" AND ");
            }
            
            if (type == QueryType.SCAN) {
            	where.append(CommonUtils.GetQueryStringDBIsInRange("scanTimestampTow", startEndSecs));
            }
            else if (type == QueryType.CONNECTION) {
            	where.append(CommonUtils.GetRangeQueryString(new String[] { "connectionStartTow", "connectionEndTow" }, new Long[] { startEndSecs[0], startEndSecs[1] }));
            }
        }
        
        // append limit option if present
        String limit = null;
        if (desiredCount > 0) {
        	limit = Integer.toString(desiredCount);
        }
        // Rows are grouped by infoRow and sorted on column 2, the COUNT(*), descending. Example:
        // device row 3 with 5 sightings and row 7 with 2 returns (3,5) then (7,2). An empty where
        // string makes SQLiteQueryBuilder omit the WHERE clause.
        String query = SQLiteQueryBuilder.buildQueryString(false /* distinct */, tables.toString(), new String[] { "infoRow", "COUNT(*)" }, where.toString(), "infoRow",
        /* having */null, "2 DESC", limit);
        try {
            bluetoothc = dbAdapter._database.rawQuery(query, null);
            // The result count is the number of grouped device rows, already capped by the LIMIT.
            returnValue.setResultCount(bluetoothc.getCount());
            if (bluetoothc.moveToFirst()) {
            	int firstRow = 0;
                do {
                    int infoRow = bluetoothc.getInt(0);
                    // One lookup per device row, matching the grouped infoRow against
                    // BluetoothInfoTable's rowid.
                    infoc = dbAdapter._database.query("BluetoothInfoTable", null, String.format((java.util.Locale) null, "rowid=%d", infoRow), null, null, null, null);
                    // If the info row is missing, the slot keeps its existing values, but firstRow
                    // still advances so later devices keep their rank positions.
                    if (infoc.moveToFirst()) {
                        int address = infoc.getColumnIndex("address");
                        int name = infoc.getColumnIndex("name");

                        returnValue.results[firstRow].address = infoc.getString(address);
                        returnValue.results[firstRow].name = infoc.getString(name);
                        returnValue.results[firstRow].count = bluetoothc.getInt(1);
                    }
                    infoc.close();
                    firstRow++;
                } while (bluetoothc.moveToNext() && firstRow < returnValue.results.length);
            }
        } catch (SQLiteException e) {
        	// On a SQL error null is returned instead of the partly filled result.
        	privateLogger.logEvent("Error in bluetooth info query", e);
        	returnValue = null;
        } finally {
            if (bluetoothc != null)
                bluetoothc.close();
            if (infoc != null)
                infoc.close();
        }

        return returnValue;
    }

    @Override
    public void init(final Context context, final DenaliDBAdapter dbAdapter) {
    	this.dbAdapter = dbAdapter;
        // Records a version under the class name, but unlike BluetoothLogger it never compares a
        // stored version or recreates anything.
        dbAdapter.recordComponentVersion(getClass().toString(), "1.0.0a1");
    }

    @Override
    public long process() {
        return -1L;
    }

    @Override
    public void setConfig(final String CxSConfig[][]) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
