package com.zalsavo.faar.service.location;

import com.zalsavo.faar.protocol.GeoFenceCircle;
import com.zalsavo.faar.protocol.GeoFencePolygon;
import com.zalsavo.faar.protocol.Location;
import com.zalsavo.faar.service.location.distance.DistanceCalculator;

import java.util.List;

/**
 * A monitored place with its geofence; tells whether a reading lies inside it and how far its
 * edge is.
 */
public class Place {

    private final com.zalsavo.faar.protocol.Place place;

    public Place(com.zalsavo.faar.protocol.Place place) {
        this.place = place;
    }

    public com.zalsavo.faar.protocol.Place getPlace() {
        return place;
    }

    public boolean contains(LocationReading reading, DistanceCalculator distances) {
        GeoFenceCircle circle = place.getGeoFenceCircle();
        if (circle != null && circle.getLocation() != null && circle.getRadius() != null) {
            return distances.distanceBetween(reading.getLatitude(), reading.getLongitude(),
                    circle.getLocation().getLatitude(), circle.getLocation().getLongitude()) <= circle.getRadius();
        }
        GeoFencePolygon polygon = place.getGeoFencePolygon();
        if (polygon == null || polygon.getLocations() == null || polygon.getLocations().size() < 3) {
            return false;
        }
        // Ray casting: a point is inside when a ray from it crosses the edges an odd number of times.
        List<Location> points = polygon.getLocations();
        boolean inside = false;
        double x = reading.getLongitude();
        double y = reading.getLatitude();
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double xi = points.get(i).getLongitude();
            double yi = points.get(i).getLatitude();
            double xj = points.get(j).getLongitude();
            double yj = points.get(j).getLatitude();
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Metres from the reading to the geofence's edge (0 inside). */
    public double distanceTo(LocationReading reading, DistanceCalculator distances) {
        if (contains(reading, distances)) {
            return 0;
        }
        GeoFenceCircle circle = place.getGeoFenceCircle();
        if (circle != null && circle.getLocation() != null && circle.getRadius() != null) {
            return distances.distanceBetween(reading.getLatitude(), reading.getLongitude(),
                    circle.getLocation().getLatitude(), circle.getLocation().getLongitude()) - circle.getRadius();
        }
        double nearest = Double.MAX_VALUE;
        GeoFencePolygon polygon = place.getGeoFencePolygon();
        if (polygon != null && polygon.getLocations() != null) {
            for (Location point : polygon.getLocations()) {
                nearest = Math.min(nearest, distances.distanceBetween(reading.getLatitude(), reading.getLongitude(),
                        point.getLatitude(), point.getLongitude()));
            }
        }
        return nearest;
    }
}
