/*
 * Holds the result of a Wi-Fi access-points query: status, timestamp and confidence, plus address,
 * SSID and count records. Callers size the array with setResultCount and fill the preallocated
 * records in place; toString prints the header and every record.
 */
package com.qualcomm.denali.cxsinterface;

public class WifiAccessPointsQueryResult {
	public static class WIFIAccessPointsQueryResultRecord
	{
		public String address;
		public String SSID;
		public int count;

		public String toString()
		{
			return "WIFIAccessPointsQueryResultRecord address = " + address + ", SSID = " + SSID + ", count = " + count;
		}
	}
	
	public WIFIAccessPointsQueryResultRecord[] results;
	public int nStatus;
	public int nTimeStamp;
	public int nConfidence;
	
	public void setResultCount(int nCount)
	{
		// Replaces any earlier array. For example, nCount 2 gives two records with null strings
		// and a count of 0; a negative count throws NegativeArraySizeException.
		results = new WIFIAccessPointsQueryResultRecord[nCount];
		for (int i=0; i<results.length; i++) 
		{
			results[i] = new WIFIAccessPointsQueryResultRecord();
		}
	}
	
	public String toString()
	{
	    String s;
	    
	    // Throws NullPointerException if results has not been set yet.
	    s = "WifiAccessPointsQueryResult" + " Status = " + nStatus + ", TimeStamp = " + nTimeStamp + ", Confidence = " + nConfidence + ", NumRecords = " + results.length;
	    for (int i=0; i<results.length; i++) 
	    {
	      s += ", {" + results[i].toString() + "}";
	    }

	    return s;
	}

}
