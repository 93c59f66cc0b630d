/*
 * Example query result holding status, timestamp and confidence, plus integer-valued records sized
 * by setResultCount. Its toString prints only the header and the record count, not the records
 * themselves.
 */
package com.qualcomm.denali.cxsinterface;

public class ExampleQueryResult {
	
	public static class ExampleQueryResultRecord {
		public int nValue;

		public String toString()
		{
			return "ExampleQueryResultRecord  nValue = " + nValue;
		}
	}
	
	public ExampleQueryResultRecord[] results;
	public int nStatus;
	public int nTimeStamp;
	public int nConfidence;
	
	public void setResultCount(int nCount)
	{
		// Replaces any earlier array with nCount records of value 0; a negative count throws
		// NegativeArraySizeException.
		results = new ExampleQueryResultRecord[nCount];
		for (int i=0; i<results.length; i++) 
		{
			results[i] = new ExampleQueryResultRecord();
		}
	}
	
	public String toString()
	{
	    String s;
	    
	    s = "ExampleQueryResult" + " Status = " + nStatus + ", TimeStamp = " + nTimeStamp + ", Confidence = " + nConfidence + ", NumRecords = " + results.length;

	    return s;
	}

}
