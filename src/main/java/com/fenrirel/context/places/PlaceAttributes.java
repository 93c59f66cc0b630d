/*
 * Holds a place's attributes as a string-to-string map, and delegates equality and hashing to that
 * map.
 */
package com.fenrirel.context.places;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The PlaceAttributes class lists the attributes that have been associated with a particular
 * Place.
 */
public class PlaceAttributes {
    /**
     * Starts empty; both setters store the caller's map as passed, and getAttributes returns this
     * same map, so changes made through either reference show up in the other.
     */
    private Map<String, String> attributes = new HashMap<String, String>();

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PlaceAttributes other = (PlaceAttributes) obj;
        // A null map, which the setters allow, is equal only to another null map and hashes to a
        // fixed value; get, keySet and set need a non-null map.
        if (attributes == null) {
            if (other.attributes != null)
                return false;
        }
        else if (!attributes.equals(other.attributes))
            return false;
        return true;
    }

    public String get(String attributeName) {
        return this.attributes.get(attributeName);
    }

    public Map<String, String> getAttributes() {
        return this.attributes;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((attributes == null) ? 0 : attributes.hashCode());
        return result;
    }

    public Set<String> keySet() {
        return this.attributes.keySet();
    }

    public void set(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setPlaceAttributes(Map<String, String> attribs) {
        attributes = attribs;
    }


    @Override
    public String toString() {
        return "PlaceAttributes [placeAttributeList=" + attributes + "]";
    }
}
