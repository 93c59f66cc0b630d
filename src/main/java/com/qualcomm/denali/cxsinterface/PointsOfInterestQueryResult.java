/*
 * Holds the result of a points-of-interest query: status, timestamp and confidence, plus records
 * describing an area by corners, centroid, point count and id. setResultCount preallocates the
 * records, and toString prints the header and each record.
 */
package com.qualcomm.denali.cxsinterface;

public class PointsOfInterestQueryResult {
	
	public static class PointsOfInterestQueryResultRecord {
		public DenaliLocation topLeft;
		public DenaliLocation bottomRight;
		public DenaliLocation Centroid;
		public int numPoints;
		public int id;

		public String toString()
		{
			// Centroid must be set first, since setResultCount leaves every DenaliLocation field
			// null and a null Centroid throws here.
			return "POIQueryResultRecord NumPoints = " + numPoints + ", Centroid = " + Centroid.toString() + ", id = " + id;
		}
	}
	
	public PointsOfInterestQueryResultRecord[] results;
	public int nStatus;
	public int nTimeStamp;
	public int nConfidence;
	
	public void setResultCount(int nCount)
	{
		// Replaces any earlier array; a negative count throws NegativeArraySizeException.
		results = new PointsOfInterestQueryResultRecord[nCount];
		for (int i=0; i<results.length; i++) 
		{
			results[i] = new PointsOfInterestQueryResultRecord();
		}
	}
	
	public String toString()
	{
	    String s;
	    
	    s = "POIQueryResult" + " Status = " + nStatus + ", TimeStamp = " + nTimeStamp + ", Confidence = " + nConfidence + ", NumRecords = " + results.length;
	    for (PointsOfInterestQueryResultRecord r : results)
	    {
	      s += ", {" + r.toString() + "}";
	    }

	    return s;
	}
}
