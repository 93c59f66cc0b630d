/*
 * Holds the result of a time-based motion-events query, with records of start time, end time,
 * state, total minutes and percentage of time. Callers size the array with setResultCount and fill
 * the records in place. toString prints just the class name and the records, leaving out status,
 * timestamp and confidence.
 */
package com.qualcomm.denali.cxsinterface;

public class MotionEventsTimeQueryResult
{
	public static class MotionEventsTimeQueryResultRecord
	{
		public int start_time;
		public int end_time;
		public int state;
		public int total_minutes;
		public int percent_of_time;
		public String toString()
		{
			return "MotionEventQueryTimeResultRecord: start_time = " + start_time + ", end_time = " + end_time + ", state = " + state + ", total_minutes = " + total_minutes + ", percent_of_time = " + percent_of_time;
		}
		
	}
	
	public MotionEventsTimeQueryResultRecord[] results;
	public int nStatus;
	public int nTimeStamp;
	public int nConfidence;
	
	public void setResultCount(int nCount)
	{
		// Replaces any earlier array with nCount records whose fields are all 0; a negative count
		// throws NegativeArraySizeException.
		results = new MotionEventsTimeQueryResultRecord[nCount];
		for (int i=0; i<results.length; i++) 
		{
			results[i] = new MotionEventsTimeQueryResultRecord();
		}
	}
	
	public String toString()
	{
	    String s;
	    
	    // results must be non-null for the loop below.
	    s = "MotionEventsTimeQueryResult";
	    for (int i=0; i<results.length; i++) 
	    {
	      s += ", {" + results[i].toString() + "}";
	    }

	    return s;
	}
}
