/*
 * Wraps a Location as a LocationAndroidImpl paired with a time zone offset, taken from the default
 * time zone at the location's time unless setTimeZoneOffset replaces it.
 */
package com.qualcomm.denali.contextEngineService;

import com.qualcomm.denali.contextEngineService.dataAbstraction.Location;
import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationAndroidImpl;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A utility class to wrap position location in to provide additional temporary data that is needed.
 *
 */
public class PositionLocation {

	private LocationAndroidImpl locationImpl;
	private int zoneOffset;
	
	public PositionLocation(Location loc)
	{
		if(loc instanceof LocationAndroidImpl)
		{
			// The same object is kept, so later changes to it show through location().
			locationImpl = (LocationAndroidImpl)loc;
		}
		else
		{
			locationImpl = new LocationAndroidImpl("");
			locationImpl.reset();

			// Optional fields are copied only when the source reports them; latitude, longitude,
			// provider and time are copied in every case.
			if(loc.hasAccuracy())
			{
				locationImpl.setAccuracy(loc.getAccuracy());
			}
			if(loc.hasAltitude())
			{
				locationImpl.setAltitude(loc.getAltitude());
			}
			if(loc.hasBearing())
			{
				locationImpl.setBearing(loc.getBearing());
			}
			locationImpl.setLatitude(loc.getLatitude());
			locationImpl.setLongitude(loc.getLongitude());
			locationImpl.setProvider(loc.getProvider());
			if(loc.hasSpeed())
			{
				locationImpl.setSpeed(loc.getSpeed());
			}
			locationImpl.setTime(loc.getTime());
		}
		
		zoneOffset = 0;
		if(locationImpl != null)
		{
			TimeZone tz = Calendar.getInstance().getTimeZone();
			// Milliseconds including daylight saving at that instant, e.g. 3,600,000 for a zone
			// one hour ahead of UTC.
			zoneOffset = tz.getOffset(locationImpl.getTime()); 
		}
	}
	
	public LocationAndroidImpl location()
	{
		return locationImpl;
	}
	
	public void setTimeZoneOffset(int offset)
	{
		this.zoneOffset = offset;
	}
	
	public int timeZoneOffset()
	{
		return zoneOffset;
	}
}
