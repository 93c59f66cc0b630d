package com.zalsavo.faar.protocol;

public class GeoFenceCircle {

    private Location location;
    private Integer radius;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }
}
