/*
 * Answers point-of-interest queries from the cluster and duration tables, through the database
 * handle of the DenaliDBAdapter that init supplies, so init must run before any query.
 * GetPointOfInterestDetails finds the first cluster whose box contains a location.
 * GetTopPointsOfInterest builds a grouped SQL query whose joins and filters depend on the contact,
 * time window and charging arguments, and getPointOfInterestVisits lists one cluster's duration
 * rows. Each query closes its cursor in a finally block and, on SQLiteException, returns what it
 * had built so far.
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
import com.qualcomm.denali.cxsinterface.PointOfInterestInfo;
import com.qualcomm.denali.cxsinterface.PointOfInterestInfo.DenaliBounds;
import com.qualcomm.denali.cxsinterface.PointOfInterestInfo.PointOfInterestVisit;
import com.qualcomm.denali.cxsinterface.PointsOfInterestQueryInterface;
import com.qualcomm.denali.cxsinterface.PointsOfInterestQueryResult;
import com.qualcomm.denali.cxsinterface.PointsOfInterestQueryResult.PointsOfInterestQueryResultRecord;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/**
 * This class provides methods for the ContextEngineService to provide
 * results for the Point of Interest Query Defined in the DenaliContextEngineServiceInterface
 *
 */
public class PointsOfInterestQueryImpl implements DenaliContextEnginePlugin, PointsOfInterestQueryInterface
{
	public static final TaggedLogger privateLogger = LoggerFactory.createLogger(PointsOfInterestQueryImpl.class.getName());

	private DenaliDBAdapter dbAdapter;
	
	private boolean runTests = false;
	
	@Override
	public PointOfInterestInfo GetPointOfInterestDetails(DenaliLocation loc)
	{		
		Cursor c = null;
		// Returned unchanged when no cluster contains the location or the query throws.
		PointOfInterestInfo pointOfInterestInfo = new PointOfInterestInfo(2);
		
		// The filter keeps rows whose box contains the point: right >= longitude >= left and top
		// >= latitude >= bottom; e.g. longitude 10, latitude 50 matches left 9, right 11, bottom
		// 49, top 51. A null locale applies no localization, so the numbers keep a dot as decimal
		// separator in the SQL.
		try
		{
			//Create the where clause filter
			String whereStr = String.format((java.util.Locale) null, "%s>=%f AND %s<=%f AND %s>=%f AND %s<=%f", 
					"right", loc.dLongitude,
					"left", loc.dLongitude,
					"top", loc.dLatitude,
					"bottom", loc.dLatitude);
			
			//Execute the query
	    	c = dbAdapter._database.query(
					"VUInferenceEngineClusters", 
					null, 
					whereStr, 
					null, 
					null, 
					null, 
					null);
	    	
	    	// Only the first matching row is used, even when several boxes contain the point.
	    	if(c.moveToFirst())
	    	{
	    		//Get column positions
		    	int columnIndexBottomX = c.getColumnIndex("bottom");
		    	int columnIndexLatitude = c.getColumnIndex("lat");
		    	int columnIndexLeftX = c.getColumnIndex("left");
		    	int columnIndexLongitude = c.getColumnIndex("long");
		    	int columnIndexN = c.getColumnIndex("N");
		    	int columnIndexRightX = c.getColumnIndex("right");
		    	int columnIndexTopX = c.getColumnIndex("top");
		    	
		    	//create the details object
	    		DenaliLocation l = new DenaliLocation(c.getFloat(columnIndexLatitude), c.getFloat(columnIndexLongitude));		    		
	     		DenaliBounds b = new DenaliBounds(c.getFloat(columnIndexTopX), c.getFloat(columnIndexLeftX), c.getFloat(columnIndexBottomX), c.getFloat(columnIndexRightX));;
	    		
	     		pointOfInterestInfo = new PointOfInterestInfo(c.getInt(columnIndexN), l, b);
	    	}
	    }
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}		
    	finally
    	{
    		if(c != null)
    		{
    			c.close();
    		}
    	}

		return pointOfInterestInfo;
	}

	
	@Override
	public PointsOfInterestQueryResult GetTopPointsOfInterest(DenaliTimeWindow window,
			int contactId, int chargingFilter, int numRequestedPOI)
	{
		//Prepare the return object
		PointsOfInterestQueryResult results = new PointsOfInterestQueryResult();
		// Fixed status values; the timestamp is the last one stored for the VUInferenceEngine
		// component, or -1 when none can be read.
		results.nConfidence = 1;
		results.nStatus = 0;
		results.nTimeStamp = dbAdapter.getComponentTimestamp("VUInferenceEngine");
		results.setResultCount(0);
		
		// Zero returns the empty result without querying; a negative count is allowed and means no
		// LIMIT, because the limit is set only for positive counts.
		if(numRequestedPOI == 0)
		{
			return results; //nothing is requested
		}

    	//Build the query string
    	StringBuffer queryTablesString = new StringBuffer("VUInferenceEngineClusters vc");
    	StringBuffer queryFilterString = new StringBuffer("");
    	String queryLimitString = null;
    	
    	// The durations join is skipped only when every filter is neutral: contact 0,
    	// AnyTimeWindow and chargingFilter 3; the filter string then stays empty and the query
    	// adds no WHERE clause.
    	boolean useDurationsTable = true; //Typically use the durations table
    	
    	//If we are just going for the most basic top POIs then don't include the duration table
    	if(contactId == 0 && window.equals(DenaliContextEngineServiceConstants.AnyTimeWindow) && chargingFilter == 3) //3=ignore
    	{
    		useDurationsTable = false;
    	}
    	
    	if(useDurationsTable)
    	{
        	queryTablesString.append(",VUInferenceEngineDurations vd");

    		if(contactId != 0)
    		{
    			queryTablesString.append(",ContactsInteractionsTable ci");
    		}
        	// Joins each duration row to its cluster; every later condition is appended with a
        	// leading AND, so this one must come first.
        	queryFilterString.append("vd.clusterId=vc.clusterId");
    	
        	//If there is a contact specified then filter the durations table with timestamps from the Contact Interactions Table
        	if(contactId != 0)
        	{
        		// The condition CommonUtils builds from vd.startTime, vd.endTime and ci.timestamp
        		// is grouped in parentheses with the contact id test.
        		queryFilterString.append(" AND (" + CommonUtils.GetQueryStringRangeIsInDB(new String[]{
        			"vd.startTime",
        			"vd.endTime"}, 
	        		"ci.timestamp"));
        		
        		queryFilterString.append(" AND ci.contactId=" + contactId);
        		queryFilterString.append(")");
        	}
        	
        	if(!window.equals(DenaliContextEngineServiceConstants.AnyTimeWindow))
        	{
        		long[] secondRange = new long[2];
        		// Fills secondRange with the window's two bounds in seconds, which are then
        		// compared against vd.startTimeTOW and vd.endTimeTOW.
        		CommonUtils.DenaliTimeWindowToSeconds(window, secondRange);
        		
        		queryFilterString.append(" AND " + CommonUtils.GetRangeQueryString(new String[]{
        				"vd.startTimeTOW",
        				"vd.endTimeTOW"}, 
        				new Long[]{secondRange[0],secondRange[1]}));
        	}
        	
        	// chargingFilter 1 yields vc.chargeTime!=0 and 2 yields vc.chargeTime=0; any other
        	// value adds no charging condition.
        	if(chargingFilter == 1 || chargingFilter == 2) //1 = on charger, 2 = off charger
        	{
        		queryFilterString.append(" AND (vc.chargeTime" +
        				(chargingFilter == 2 ? "=" : (chargingFilter == 1 ? "!=" : "")));
 
        		queryFilterString.append("0" + ")");
        	}
    	}	    	        	
    	
    	//Limit Settings
    	if(numRequestedPOI > 0)
    	{
    		queryLimitString = Integer.toString(numRequestedPOI);
    	}
    	
    	Cursor c = null;
    	 // Groups by cluster and orders by the fourth selected column, vc.N, descending, so
    	 // clusters with N 40, 10 and 25 come back as 40, 25, 10; COUNT(*) counts the joined rows
    	 // of each cluster.
    	 String query = SQLiteQueryBuilder.buildQueryString(false, queryTablesString.toString(), new String[] {
    			    "vc.clusterId", 
		    		"vc.lat", 
		    		"vc.long", 
		    		"vc.N",
		    		"vc.top", 
		    		"vc.left", 
		    		"vc.bottom", 
		    		"vc.right", 
		    		"COUNT(*)"},
		    		queryFilterString.toString(), "vc.clusterId", null, "4 DESC", queryLimitString);
    	 
    	 try
    	 {
	    	c = dbAdapter._database.rawQuery(query, null);
	    	
	    	// The row count is set before the loop, which then fills results.results by position
	    	// from index 0.
	    	results.setResultCount(c.getCount());
	    	
	    	if(c.moveToFirst())
	    	{
	    		//Get column positions
	    		int columnIndexTopX = c.getColumnIndex("top");
    			int columnIndexTopY = c.getColumnIndex("left");
    			int columnIndexBottomX = c.getColumnIndex("bottom");
    			int columnIndexBottomY = c.getColumnIndex("right"); 
	    		
	    		int index = 0;
	    		
		    	do
		    	{
		    		PointsOfInterestQueryResultRecord r = new PointsOfInterestQueryResultRecord();
		    		// Columns are read by position in select-list order: 0 clusterId, 1 lat, 2
		    		// long, 3 N.
		    		r.id = c.getInt(0);
		    		r.Centroid = new DenaliLocation(c.getFloat(1), c.getFloat(2));	
		    		r.numPoints = c.getInt(3);
		    		// Bounds are filled only when the cursor reports a column named top; otherwise
		    		// topLeft and bottomRight stay as the record was created.
		    		if(columnIndexTopX >= 0)
		    		{
		    			r.topLeft = new DenaliLocation(c.getFloat(columnIndexTopX), c.getFloat(columnIndexTopY));
		    			r.bottomRight = new DenaliLocation(c.getFloat(columnIndexBottomX), c.getFloat(columnIndexBottomY));
		    		}
		    		
	    			results.results[index++] = r;		    		
		    	}
		    	while(c.moveToNext());
	    	}	    	
	    }
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
    	finally
    	{
    		if(c != null)
    		{
    			c.close();
    		}
    	}    	
		return results;
	}

	@Override
	public void deleteData()
	{
		// Passes each table with its schema constant to DBUtil.recreate, durations before
		// clusters, the same helper DenaliDBAdapter uses for its own table.
		DBUtil.recreate(dbAdapter._database, "VUInferenceEngineDurations", DenaliContextEngineConstants.VU_INFERENCE_ENGINE_DURATIONS_TABLE_SCHEMA);
		DBUtil.recreate(dbAdapter._database, "VUInferenceEngineClusters", DenaliContextEngineConstants.VU_INFERENCE_ENGINE_CLUSTERS_TABLE_SCHEMA);
		privateLogger.logError("Deleted clusters");
	}
	
	public PointOfInterestVisit[] getPointOfInterestVisits(int cluster_id)
	{
		// Stays null when the cluster has no duration rows or the query throws, so callers get
		// null rather than an empty array.
		PointOfInterestVisit[] visits = null;
		
		Cursor c = null;

		//Execute the query
		try
		{
	    	c = dbAdapter._database.query("VUInferenceEngineDurations", 
	    			null, 
	    			String.format((java.util.Locale) null, "%s=%d", "clusterId", cluster_id), 
	    			null, 
	    			null, 
	    			null, 
	    			null);

	    	if(c.moveToFirst())
	    	{
		    	//Get Collumn positions
		    	int columnIndexClusterId = c.getColumnIndex("clusterId");
		    	int columnIndexStartTimeId = c.getColumnIndex("startTime");
		    	int columnIndexStartTimeOffsetId = c.getColumnIndex("startTimeOffset");
		    	int columnIndexStartTimeTOWId = c.getColumnIndex("startTimeTOW");
		    	int columnIndexEndTimeId = c.getColumnIndex("endTime");
		    	int columnIndexEndTimeOffsetId = c.getColumnIndex("endTimeOffset");
		    	int columnIndexEndTimeTOWId = c.getColumnIndex("endTimeTOW");

		    	// One visit per row: three duration rows for the cluster give an array of three,
		    	// filled in cursor order by calling moveToNext after each row.
		    	visits = new PointOfInterestVisit[c.getCount()];
		    	
		    	for(int i = 0; i < visits.length; i++)
		    	{
		    		PointOfInterestVisit t = new PointOfInterestVisit();
		    		t.id = c.getInt(columnIndexClusterId);
		    		t.startTime = c.getInt(columnIndexStartTimeId);
		    		t.startTimeOffset = c.getInt(columnIndexStartTimeOffsetId);
		    		t.startTimeOfWeek = c.getInt(columnIndexStartTimeTOWId);
		    		t.endTime = c.getInt(columnIndexEndTimeId);
		    		t.endTimeOffset = c.getInt(columnIndexEndTimeOffsetId);
		    		t.endTimeOfWeek = c.getInt(columnIndexEndTimeTOWId);
		    		
		    		visits[i] = t;
		    		c.moveToNext();
		    	}
	    	}
	    }
		catch(SQLiteException e)
		{
			privateLogger.logEvent("Error Getting POI Visits", e);
		}
    	finally
    	{
    		if(c != null)
    		{
    			c.close();
    		}
    	}		
		
		return visits;
	}
	
	/*************** DenaliContextEnginePlugin Interface Implementation ****************************/
	@Override
	public void init(Context context, DenaliDBAdapter dbAdapter)
	{
		this.dbAdapter = dbAdapter;
		// Records version 1.0.0a1 under this class's name; DenaliDBAdapter inserts it on first run
		// and updates it only when the stored version differs.
		this.dbAdapter.recordComponentVersion(this.getClass().toString(), "1.0.0a1");
	}
	@Override
	public long process()
	{
		return -1;
	}
	@Override
	public void setConfig(String[][] configuration)
	{
		for(String[] data : configuration)
		{
			String name = data[0].trim(); 
			// Only the RunTests key is used; any nonzero integer enables the test queries, e.g.
			// "1" gives true and "0" false.
			if("RunTests".equals(name))
			{
				this.runTests = Integer.valueOf(data[1].trim()) != 0; 
			}
		}
	}
	@Override
	public void start()
	{
		if(this.runTests)
		{
			// Three test queries with no limit (-1) and AnyTimeWindow, whose results are
			// discarded: the plain top list without the durations join, then contact 2, then
			// on-charger only.
			GetTopPointsOfInterest(DenaliContextEngineServiceConstants.AnyTimeWindow, 0, 3, -1);
			GetTopPointsOfInterest(DenaliContextEngineServiceConstants.AnyTimeWindow, 2, 3, -1);
			GetTopPointsOfInterest(DenaliContextEngineServiceConstants.AnyTimeWindow, 0, 1, -1);
		}
	}
	@Override
	public void stop(){}

}
