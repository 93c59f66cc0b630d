/*
 * Shared static helpers for the context engine that keep no state. They cover phone-number
 * normalizing and contact lookup, mapping a location to a stored cluster, converting a weekly time
 * window to seconds into the week, building SQLite range conditions, and finding where a time
 * falls inside the local week. The SQL builders only format strings and run no query.
 */
package com.qualcomm.denali.contextEngineService;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.provider.ContactsContract;

import com.qualcomm.denali.cxsinterface.DenaliLocation;
import com.qualcomm.denali.cxsinterface.DenaliTimeWindow;

public class CommonUtils {
	
	static public class ContactIdentifier {
		public long nContactId = -1;
		public String lookupKey = "";
	}
	
	/**
	 * The RangeIsInDB pair takes %s operands, so column names or values fit either side; the
	 * DBIsInRange pair takes %d for numeric bounds. Each OR form matches a range that wraps past
	 * the end of the week.
	 */
	public static final String StartEndRangeIsInDBQueryFormat = "(%s>=%s AND %s<=%s)";
	public static final String StartEndDBIsInRangeQueryFormat = "(%s>=%d AND %s<=%d)";
	public static final String EndStartRangeIsInDBQueryFormat = "(%s>=%s OR %s<=%s)";
	public static final String EndStartDBIsInRangeQueryFormat = "(%s>=%d OR %s<=%d)";
	
	public static final int SECONDS_PER_WEEK = 604800;
	public static final int SECONDS_PER_DAY = 86400;
	public static final int SECONDS_PER_HOUR = 3600;
	public static final int SECONDS_PER_MIN = 60;

	
	/**
	 * Keeps only digits, so "(12) 34-5" gives "12345". The buffer has the input's length and its
	 * unused tail holds null chars, which trim removes because they fall below the space
	 * character.
	 */
	public static String CleanPhoneNumber(String phoneNumber){
		char c[] = phoneNumber.toCharArray();
		char cClean[] = new char[c.length];
		int cnt = 0;
		for (int i=0 ; i< c.length ; i++)
		{
			if (Character.isDigit(c[i])) {
				cClean[cnt] = c[i];
				cnt++;
			}				
		}
		return new String(cClean).trim();
	}
	
	/**
	 * Exact match of the digit-only forms: "12-34" matches "1234" while "+01234" does not, and
	 * country prefixes are not reconciled.
	 */
	public static boolean PhoneNumberMatch(String phone1, String phone2) {
		String phoneNumber1 = CleanPhoneNumber(phone1);
		String phoneNumber2 = CleanPhoneNumber(phone2);
		
		if (phoneNumber1.length() != phoneNumber2.length()
		|| !phoneNumber1.equalsIgnoreCase(phoneNumber2)){
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Returns the clusterId of the first VUInferenceEngineClusters row whose box bounds the point,
	 * or -1 when no row does or the query fails. The null Locale keeps the decimal separator a dot
	 * for any device locale.
	 */
	public static int POIToClusterId(DenaliDBAdapter dbAdapter, DenaliLocation poi) {
		Cursor clusterCursor = null;
		int nClusterId = -1;
		
		try {
			clusterCursor = dbAdapter._database.query("VUInferenceEngineClusters",
					  null, 
					  // Select all clusters whose bounding box may contain this latlong point 
					  String.format((java.util.Locale) null, 
							  "%s>=%f AND %s<=%f AND %s>=%f AND %s<=%f", 
							  "right", poi.dLongitude,  
							  "left", poi.dLongitude,
							  "top", poi.dLatitude,
							  "bottom", poi.dLatitude),
					  null, null, null, null);
			
		  if(clusterCursor.moveToFirst())
			nClusterId = clusterCursor.getInt(clusterCursor.getColumnIndex("clusterId"));
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		finally {
			if (null != clusterCursor) {
				clusterCursor.close();
			}  
		}
		return nClusterId;
	}
	
	/**
	 * Scans every phone row in the contacts data table and returns the first whose number matches
	 * after digit cleaning; with no match, the result keeps its defaults of -1 and an empty key.
	 */
	public static ContactIdentifier ContactIdentiferByPhoneNumber(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();  
        
        ContactIdentifier contactIdentifer = new ContactIdentifier();   
        String sortOrder = null;
        
        String[] projection = new String[]{
        	ContactsContract.Data.CONTACT_ID
          , ContactsContract.Data.LOOKUP_KEY
          , ContactsContract.CommonDataKinds.Phone.NUMBER};  
        
        String whereClause = ContactsContract.Data.MIMETYPE + "='" + 
          ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";  
        String[] whereClauseArgs = null;  
        
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, 
          projection,  
          whereClause,  
          whereClauseArgs, 
          sortOrder);  
        
        if (cursor.moveToFirst()) {
            do {
            	String strCellNum = cursor.getString(2);
            	if (CommonUtils.PhoneNumberMatch(phoneNumber, strCellNum)) {
	            	contactIdentifer.nContactId = cursor.getInt(0);
	            	contactIdentifer.lookupKey = cursor.getString(1);
	            	break;
            	}
            } while (cursor.moveToNext());
        } 
        cursor.close();  
        return contactIdentifer;
	}
	
	static public boolean DenaliTimeWindowToSeconds(DenaliTimeWindow timeWindow, long []durations) throws IllegalArgumentException {
		if (durations == null || durations.length < 2)
			throw new IllegalArgumentException();
		
		if (timeWindow == null
		|| timeWindow.nResolution <= 0
		|| timeWindow.nResolution > SECONDS_PER_WEEK
		|| timeWindow.nTimeOfDay < 0
		|| timeWindow.nWindowLength < 0
		|| timeWindow.nDayOfWeek < 0)
			return false;

		// Seconds per unit: nResolution 24 gives 3600 and 1440 gives 60. The division truncates
		// for counts that do not divide 86400.
		int resolution = SECONDS_PER_DAY/timeWindow.nResolution;
		durations[0] = ((timeWindow.nDayOfWeek*SECONDS_PER_DAY)
			+ (timeWindow.nTimeOfDay*resolution))
			% CommonUtils.SECONDS_PER_WEEK;

		// Example with nResolution 24: day 6, unit 23 and length 2 start at 601,200 and end at
		// 608,400, which the wrap branch below turns into 3,600.
		durations[1] = durations[0] + (timeWindow.nWindowLength*resolution);

		// Handle the whole week case and windows running past the end of the week.
		// The above % operator may result in an end time set to beginning 
		// of week, so we'll account for that.  
		if (durations[1] >= CommonUtils.SECONDS_PER_WEEK) {
			if ((durations[1] - durations[0]) >= CommonUtils.SECONDS_PER_WEEK) {  // only a whole week or more
				// aggregate length and modulus addition have made us come back to the start, 
				// so end just before it; 604799 is the end time for a start of 0. 
				durations[1] = (durations[0] == 0) ? (CommonUtils.SECONDS_PER_WEEK - 1) : (durations[0] - 1);
			} else { 
				// Wrapped around, end is less than start.  Wrap around to the start of the week
				durations[1] -= CommonUtils.SECONDS_PER_WEEK;
			}
		}
		return true;
	}

	/**
	 * Builds a SQL condition that is true when testTable lies within the range. The start>end test
	 * is left for SQLite to evaluate and selects the wrapped OR form, while the plain AND form is
	 * always ORed in.
	 */
	static public String GetQueryStringRangeIsInDB(Object []timeRange, Object testTable) throws IllegalArgumentException  {
		if (timeRange == null || timeRange.length < 2) {
			throw new IllegalArgumentException();
		}
		
		String strRange = "";
		strRange += "((" + timeRange[0] + " > " + timeRange[1] + " AND (";
		strRange += String.format(CommonUtils.EndStartRangeIsInDBQueryFormat, 
				 testTable,
				 timeRange[0],
				 testTable,
				 timeRange[1]);
		strRange += ")) OR ";
		strRange += String.format(CommonUtils.StartEndRangeIsInDBQueryFormat, 
				 testTable,
				 timeRange[0],
				 testTable,
				 timeRange[1]);
		strRange += ")";
		
		return strRange;
	}

	static public String GetQueryStringDBIsInRange(String testTable, long []timeRange) throws IllegalArgumentException  {
		if (testTable == null || timeRange == null || timeRange.length < 2) {
			throw new IllegalArgumentException();
		}
		
		// Unlike the method above, this one makes the wrap choice in Java: start 500,000 and end
		// 3,600 give "(col>=500000 OR col<=3600)".
		String strQuery = String.format((java.util.Locale) null, timeRange[0] > timeRange[1] ? 
				CommonUtils.EndStartDBIsInRangeQueryFormat : CommonUtils.StartEndDBIsInRangeQueryFormat, 
				testTable,
				timeRange[0],
				testTable,
				timeRange[1]);
				
		return strQuery;
	}

	/**
	 * An overlap test between the span stored in the two columns and timeRange: true when either
	 * stored endpoint is inside the range, or either range endpoint is inside the stored span.
	 */
	public static String GetRangeQueryString(String [] testTableTimestamps, Object []timeRange) 
			throws IllegalArgumentException {
		if(testTableTimestamps == null || testTableTimestamps.length < 2 
		|| timeRange == null || timeRange.length < 2) {
			throw new IllegalArgumentException();
		}
		
		String whereClause = "(";
		whereClause += GetQueryStringRangeIsInDB(timeRange, testTableTimestamps[0]) 
		  + " OR ";
		whereClause += GetQueryStringRangeIsInDB(timeRange, testTableTimestamps[1]) 
		  + " OR ";
		whereClause += GetQueryStringRangeIsInDB(testTableTimestamps, timeRange[0]) 
		  + " OR ";
		whereClause += GetQueryStringRangeIsInDB(testTableTimestamps, timeRange[1]) 
		  + ")";
		
		return whereClause;
	}

	public static long GetTOW(long lTime) {
		// Seconds into the local week. Unix time 0 in UTC maps to 345600 (four days in), so weeks
		// start four days before the epoch's Thursday, on a Sunday.
		long localTime = lTime + java.util.TimeZone.getDefault().getOffset(lTime * 1000L) / 1000L;
		return (localTime + 4*CommonUtils.SECONDS_PER_DAY) % CommonUtils.SECONDS_PER_WEEK; 
	}
}
