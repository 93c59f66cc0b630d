/*
 * Holds the result of a day-based motion-events query, with records of day, state, total minutes
 * and percentage of time. setResultCount preallocates the records for callers to fill. toString
 * lists only the records and leaves out status, timestamp and confidence.
 */
package com.qualcomm.denali.cxsinterface;

public class MotionEventsDayQueryResult
{
	public static class MotionEventsDayQueryResultRecord
	{
		public int day;
		public int state;
		public int total_minutes;
		public int percent_of_time;
		public String toString()
		{
			return "MotionEventsDayQueryResultRecord: day = " + day + ", state = " + state + ", total_minutes = " + total_minutes + ", percent_of_time = " + percent_of_time;
		}
		
	}
	
	public MotionEventsDayQueryResultRecord[] results;
	public int nStatus;
	public int nTimeStamp;
	public int nConfidence;
	
	public void setResultCount(int nCount)
	{
		// Replaces any earlier array with nCount zeroed records; a negative count throws
		// NegativeArraySizeException.
		results = new MotionEventsDayQueryResultRecord[nCount];
		for (int i=0; i<results.length; i++) 
		{
			results[i] = new MotionEventsDayQueryResultRecord();
		}
	}
	
	public String toString()
	{
	    String s;
	    
	    // Requires results to be non-null in the loop below.
	    s = "MotionEventsDayQueryResult";
	    for (int i=0; i<results.length; i++) 
	    {
	      s += ", {" + results[i].toString() + "}";
	    }

	    return s;
	}
}
