package com.fenrirel.context.places;

import com.fenrirel.util.GeoFence;

/**
 * A place of the user as the MySphere interface shows it.
 */
public class Place {

    private String id;
    private String name;
    private GeoFence location;
    private PlaceAttributes placeAttributes = new PlaceAttributes();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GeoFence getLocation() {
        return location;
    }

    public void setLocation(GeoFence location) {
        this.location = location;
    }

    public PlaceAttributes getPlaceAttributes() {
        return placeAttributes;
    }

    public void setPlaceAttributes(PlaceAttributes placeAttributes) {
        this.placeAttributes = placeAttributes;
    }
}
