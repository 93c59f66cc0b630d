package com.fenrirel.locations;

import com.fenrirel.util.GeoFence;
import com.fenrirel.util.Location;
import com.fenrirel.util.TimeWindowInWeek;
import java.util.List;

/**
 * A place the user comes back to, with the weekly windows of the visits.
 */
public class RecurringLocation {

    private String id;
    private int visitCount;
    private Location center;
    private GeoFence geoFence;
    private List<TimeWindowInWeek> visits;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public Location getCenter() {
        return center;
    }

    public void setCenter(Location center) {
        this.center = center;
    }

    public GeoFence getGeoFence() {
        return geoFence;
    }

    public void setGeoFence(GeoFence geoFence) {
        this.geoFence = geoFence;
    }

    public List<TimeWindowInWeek> getVisits() {
        return visits;
    }

    public void setVisits(List<TimeWindowInWeek> visits) {
        this.visits = visits;
    }
}
