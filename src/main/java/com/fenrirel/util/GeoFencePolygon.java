package com.fenrirel.util;

import java.util.ArrayList;
import java.util.List;

public class GeoFencePolygon extends GeoFence {

    private List<Location> points = new ArrayList<Location>();

    public List<Location> getPoints() {
        return points;
    }

    public void setPoints(List<Location> points) {
        this.points = points;
    }

    public void addPoint(Location point) {
        points.add(point);
    }
}
