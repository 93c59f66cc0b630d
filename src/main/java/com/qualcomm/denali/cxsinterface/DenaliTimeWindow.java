/*
 * Time window of day-of-week, time-of-day, window length and resolution, in which all four fields
 * at zero mean "any". toString turns the time and length slot counts into hours by multiplying by
 * 24 divided by the resolution, and equals requires all four fields to match.
 */
package com.qualcomm.denali.cxsinterface;

/** This is the time window structure implementation to be passed to the Context Engine 
 *  Potential values of each element can be specified in the constructor. 
 *
 */

public class DenaliTimeWindow {
	
	public int nDayOfWeek;
	public int nTimeOfDay;
	public int nWindowLength;
	public int nResolution;
	
	
	public DenaliTimeWindow(int day, int timeofday, int windowlength, int resolution)
	{
		nDayOfWeek = day;
		nTimeOfDay = timeofday;
		nWindowLength = windowlength;
		nResolution = resolution;
	}
	
	@SuppressWarnings("nls")
	@Override
	public String toString()
	{
		// Index 0 is Sunday, so an nDayOfWeek outside 0 to 6 makes the lookup below throw
		// ArrayIndexOutOfBoundsException.
		String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
		// The all-zero case returns before the days lookup and the divisions by nResolution.
		if((nDayOfWeek == 0) && (nTimeOfDay == 0) && (nWindowLength == 0) && (nResolution == 0))
			return "Any";
		
		// For example, resolution 48 gives half-hour slots, so nTimeOfDay 18 prints TOD 9.0,
		// nWindowLength 4 prints Len 2.0, and Res prints 0.5; a resolution of 0 with other fields
		// set gives float Infinity or NaN rather than an exception.
		return "DOW: " + days[nDayOfWeek] + 
				", TOD: " + ((float) nTimeOfDay) * 24.0f / ((float) nResolution) + 
				", Len:" + ((float) nWindowLength) * 24.0f / ((float) nResolution) + 
				", Res:" + 24.0f / ((float) nResolution) + 
				" = " + nDayOfWeek + "," + nTimeOfDay + "," + nWindowLength + "," + nResolution;
	}

	public boolean canEqual(Object arg0)
	{
		return arg0 instanceof DenaliTimeWindow;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if((obj instanceof DenaliTimeWindow))
		{
			DenaliTimeWindow that = (DenaliTimeWindow) obj;
			// As in DenaliLocation, canEqual is checked on the other object first, and then each
			// of the four fields must match.
			result = that.canEqual(this) &&
					(nDayOfWeek == that.nDayOfWeek) &&
					(nTimeOfDay == that.nTimeOfDay) &&
					(nWindowLength == that.nWindowLength) &&
					(nResolution == that.nResolution);
		}
		return result;
	}
}
