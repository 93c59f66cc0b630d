package com.zalsavo.faar.service.location;

/**
 * One fix kept in the fix registry.
 */
public class FixRecord {

    private final LocationFix fix;

    public FixRecord(LocationFix fix) {
        this.fix = fix;
    }

    public LocationFix getFix() {
        return fix;
    }
}
