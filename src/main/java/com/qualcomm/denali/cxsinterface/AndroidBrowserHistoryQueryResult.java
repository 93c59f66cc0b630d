/*
 * Holds the result of a browser-history query: status, timestamp and confidence, plus an array of
 * URL and visit-count records. Callers size the array with setResultCount, then fill in the fields
 * of the preallocated records; toString prints the header and each record.
 */
package com.qualcomm.denali.cxsinterface;

public class AndroidBrowserHistoryQueryResult {
	
	public static class AndroidBrowserHistoryQueryResultRecord {
		public String url;
		public int nTimesVisited;
		
		public String toString()
		{
			return "AndroidBrowserHistoryQueryResultRecord url = " + url + ", TimesVisited = " + nTimesVisited;
		}
	}
	
	public AndroidBrowserHistoryQueryResultRecord[] results;
	public int nStatus;
	public int nTimeStamp;
	public int nConfidence;
	
	public void setResultCount(int nCount)
	{
		// Replaces any earlier array. For example, nCount 3 gives three records with a null url
		// and a count of 0, and a negative count throws NegativeArraySizeException.
		results = new AndroidBrowserHistoryQueryResultRecord[nCount];
		for (int i=0; i<results.length; i++) 
		{
			results[i] = new AndroidBrowserHistoryQueryResultRecord();
		}
	}
	
	public String toString()
	{
	    String s;
	    
	    // results must already be non-null, for example set by setResultCount, or this throws
	    // NullPointerException.
	    s = "AndroidBrowserHistoryQueryResult" + " Status = " + nStatus + ", TimeStamp = " + nTimeStamp + ", Confidence = " + nConfidence + ", NumRecords = " + results.length;
	    for (int i=0; i<results.length; i++) 
	    {
	      s += ", {" + results[i].toString() + "}";
	    }

	    return s;
	}
}
