package com.zalsavo.faar.protocol;

/**
 * A place of the user's organization.
 */
public class OrganizationPlace extends Place {

    private boolean hideGeoFence;

    public boolean isHideGeoFence() {
        return hideGeoFence;
    }

    public void setHideGeoFence(boolean hideGeoFence) {
        this.hideGeoFence = hideGeoFence;
    }
}
