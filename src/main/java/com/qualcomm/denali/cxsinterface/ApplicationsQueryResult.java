/*
 * Holds the result of an applications query: status, timestamp and confidence, plus one record per
 * process with usage seconds, launch count and an installed flag. setResultCount preallocates the
 * records, which callers then fill in place; toString prints the header and each record.
 */
package com.qualcomm.denali.cxsinterface;

public class ApplicationsQueryResult {
	
	public static class AppsQueryResultRecord {
		public String processName;
		public int numSecondsUsed;
		public int numLaunches;
		public boolean isCurrentlyInstalled;

		public String toString()
		{
			return "AppsQueryResultRecord processName = " + processName + ", numSecondsUsed = " + numSecondsUsed + ", numLaunches = " + numLaunches + ", isCurrentlyInstalled = " + isCurrentlyInstalled;
		}
	}
	
	public AppsQueryResultRecord[] results;
	public int nStatus;
	public int nTimeStamp;
	public int nConfidence;
	
	public void setResultCount(int nCount)
	{
		// Replaces any earlier array with nCount fresh records whose fields start at null, 0 and
		// false; a negative count throws NegativeArraySizeException.
		results = new AppsQueryResultRecord[nCount];
		for (int i=0; i<results.length; i++) 
		{
			results[i] = new AppsQueryResultRecord();
		}
	}
	
	public String toString()
	{
	    String s;
	    
	    // Requires results to be non-null already, otherwise this throws NullPointerException.
	    s = "ApplicationsQueryResult" + " Status = " + nStatus + ", TimeStamp = " + nTimeStamp + ", Confidence = " + nConfidence + ", NumRecords = " + results.length;
	    for (int i=0; i<results.length; i++) 
	    {
	      s += ", {" + results[i].toString() + "}";
	    }

	    return s;
	}

}
