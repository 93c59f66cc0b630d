/*
 * Holds the result of a Bluetooth-devices query: status, timestamp and confidence, plus address,
 * name and count records. setResultCount preallocates the records, callers then fill them in
 * place, and toString prints the header followed by each record.
 */
package com.qualcomm.denali.cxsinterface;

public class BluetoothDevicesQueryResult {
	public static class BluetoothDevicesQueryResultRecord
	{
		public String address;
		public String name;
		public int count;

		public String toString()
		{
			return "BluetoothDevicesQueryResultRecord address = " + address + ", name = " + name + ", count = " + count;
		}
	}
	
	public BluetoothDevicesQueryResultRecord[] results;
	public int nStatus;
	public int nTimeStamp;
	public int nConfidence;
	
	public void setResultCount(int nCount)
	{
		// Discards any earlier array. For example, nCount 2 gives two records with null strings
		// and a count of 0; a negative count throws NegativeArraySizeException.
		results = new BluetoothDevicesQueryResultRecord[nCount];
		for (int i=0; i<results.length; i++) 
		{
			results[i] = new BluetoothDevicesQueryResultRecord();
		}
	}
	
	public String toString()
	{
	    String s;
	    
	    // Throws NullPointerException if results has not been set yet.
	    s = "BluetoothDevicesQueryResult" + " Status = " + nStatus + ", TimeStamp = " + nTimeStamp + ", Confidence = " + nConfidence + ", NumRecords = " + results.length;
	    for (int i=0; i<results.length; i++) 
	    {
	      s += ", {" + results[i].toString() + "}";
	    }

	    return s;
	}

}
