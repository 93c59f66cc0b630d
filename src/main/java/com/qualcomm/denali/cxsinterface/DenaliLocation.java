/*
 * Latitude and longitude pair in which both fields set to 360 mean "any location". The no-argument
 * constructor creates that value, toString prints "Any" for it, and equals compares the
 * coordinates exactly.
 */
package com.qualcomm.denali.cxsinterface;

public class DenaliLocation {
	public DenaliLocation()
	{
		// Both fields are set to 360, the value toString reports as "Any".
		dLongitude = 360;
		dLatitude = 360;
	}
	
	/**
	 * Takes latitude first and longitude second, even though the fields are declared longitude
	 * first.
	 */
	public DenaliLocation(double lat, double lon)
	{
		dLongitude = lon;
		dLatitude = lat;
	}
	
    public DenaliLocation(DenaliLocation l)
    {
        dLongitude = l.dLongitude;
        dLatitude = l.dLatitude;
    }

	public double dLongitude;
	public double dLatitude;
	
	@SuppressWarnings("nls")
	@Override
    public String toString()
	{
		if((dLongitude == 360) && (dLatitude == 360))
		{
			return "Any";
		}
		return "[" + dLatitude + "," + dLongitude + "]";
	}

	public boolean canEqual(Object arg0)
	{
		return arg0 instanceof DenaliLocation;
	}
	
	@Override
    public boolean equals(Object obj)
	{
		boolean result = false;
		if((obj instanceof DenaliLocation))
		{
			DenaliLocation that = (DenaliLocation) obj;
			// Calls canEqual on the other object so that a subclass overriding canEqual can refuse
			// equality; the coordinates are compared with ==, so they must match exactly.
			result = that.canEqual(this) &&
					(dLatitude == that.dLatitude) &&
					(dLongitude == that.dLongitude);
		}
		return result;
	}

}
