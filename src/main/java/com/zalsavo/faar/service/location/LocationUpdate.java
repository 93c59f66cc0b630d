package com.zalsavo.faar.service.location;

/**
 * A fix as handed to the fix listeners of the location feed.
 */
public class LocationUpdate extends LocationFix {

    public LocationUpdate(LocationFix fix) {
        super(fix.getProvider(), fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), fix.getTime());
    }
}
