package com.fenrirel.context.fixes;

import com.fenrirel.util.Location;

/**
 * This object represents a reported fix.
 */
public class Fix {
    /**
     * The accuracy of the fix.
     */
    private Double accurateTo;
    
    /**
     * The location of the fix.
     */
    private Location location;
    
    /**
     * The time of the fix.
     */
    private Long time;
    
    /**
     * Two fixes are equal when time and location match and their accuracies differ by at most 0.5;
     * a null field matches only null. Example: 10.2 and 10.6 are equal, 10.0 and 10.6 are not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals a plain Fix.
        if (getClass() != obj.getClass())
            return false;
        Fix other = (Fix) obj;
        if (accurateTo == null) {
            if (other.accurateTo != null)
                return false;
        }
        else {
        	// accuracies within 0.5 of each other are treated as equal
        	if (other.accurateTo == null || Math.abs(accurateTo- other.accurateTo) > .5) return false;
        }
        if (location == null) {
            if (other.location != null)
                return false;
        }
        else 
        	if (!location.equals(other.location))
            return false;
        if (time == null) {
            if (other.time != null)
                return false;
        }
        else if (!time.equals(other.time))
            return false;
        return true;
    }

    /**
     * The accuracy of the fix.
     * @return the accurateTo
     */
    public Double getAccurateTo() {
        return accurateTo;
    }

    /**
     * The location of the fix.
     * @return the location
     */
    public Location getLocation() {
        return location;
    }

    /**
     * The time of the fix.
     * @return the time
     */
    public Long getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field contributes 0 to the hash.
        // Accuracy is compared with a tolerance in equals, so only its presence is hashed.
        result = prime * result + ((accurateTo == null) ? 0 : 1);
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + ((time == null) ? 0 : time.hashCode());
        return result;
    }

    /**
     * The accuracy of the fix.
     * @param accurateTo the accurateTo to set
     */
    public void setAccurateTo(Double accurateTo) {
        this.accurateTo = accurateTo;
    }

    /**
     * The location of the fix.
     * @param location the location to set
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * The time of the fix.
     * @param time the time to set
     */
    public void setTime(Long time) {
        this.time = time;
    }
}
