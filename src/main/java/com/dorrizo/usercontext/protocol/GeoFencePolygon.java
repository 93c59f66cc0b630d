package com.dorrizo.usercontext.protocol;

import java.util.List;

public class GeoFencePolygon extends GeoFence {

    private List<Location> locations;

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }
}
