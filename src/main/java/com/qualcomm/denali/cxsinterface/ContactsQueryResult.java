/*
 * Holds the result of a contacts query: status, timestamp and confidence, plus records with
 * contact id, lookup key, phone number and interaction count. Callers size the array with
 * setResultCount and fill the preallocated records in place; toString prints the header and every
 * record.
 */
package com.qualcomm.denali.cxsinterface;

public class ContactsQueryResult {
	
	public static class ContactsQueryResultRecord {
		public long nContactId;
		public String lookupKey;
		public String phoneNumber;
		public int nNumInteractions;

		public String toString()
		{
			return "ContactsQueryResultRecord ContactId = " + nContactId + ", LookupKey = " + lookupKey + ", PhoneNumber = " + phoneNumber + ", nNumInteractions = " + nNumInteractions;
		}
	}
	
	public ContactsQueryResultRecord[] results;
	public int nStatus;
	public int nTimeStamp;
	public int nConfidence;
	
	public void setResultCount(int nCount)
	{
		// Replaces any earlier array with nCount fresh records whose ids and counts are 0 and
		// whose strings are null; a negative count throws NegativeArraySizeException.
		results = new ContactsQueryResultRecord[nCount];
		for (int i=0; i<results.length; i++) 
		{
			results[i] = new ContactsQueryResultRecord();
		}
	}
	
	public String toString()
	{
	    String s;
	    
	    // Requires results to be non-null already, otherwise this throws NullPointerException.
	    s = "ContactsQueryResult" + " Status = " + nStatus + ", TimeStamp = " + nTimeStamp + ", Confidence = " + nConfidence + ", NumRecords = " + results.length;
	    for (int i=0; i<results.length; i++) 
	    {
	      s += ", {" + results[i].toString() + "}";
	    }

	    return s;
	}
}
