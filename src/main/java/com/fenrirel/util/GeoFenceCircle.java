/*
 * Circular geofence given by a center location and a radius, whose equality tolerates small
 * differences in both.
 */
package com.fenrirel.util;

public class GeoFenceCircle extends GeoFence {
	private Location center;
	private Double radius;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GeoFenceCircle other = (GeoFenceCircle) obj;
		if (center == null) {
			if (other.center != null)
				return false;
		} else if (!center.equals(other.center))
			return false;
		// Radii that differ by at most 0.9999 count as equal, so 10.0 and 10.5 match while 10.0
		// and 11.0 do not; centers are compared with Location's own tolerant equals.
		if (radius == null) {
			if (other.radius != null)
				return false;
		} else if (other.radius == null || Math.abs(radius - other.radius) > 0.9999)
			return false;
		return true;
	}

	public Location getCenter() {
		return center;
	}

	public Double getRadius() {
		return radius;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((center == null) ? 0 : center.hashCode());
		// Only whether a radius is present is hashed, so radii that equals treats as the same also
		// hash alike.
		result = prime * result + ((radius == null) ? 0 : 1);
		return result;
	}

	public void setCenter(Location center) {
		this.center = center;
	}

	public void setRadius(Double radius) {
		this.radius = radius;
	}
}
