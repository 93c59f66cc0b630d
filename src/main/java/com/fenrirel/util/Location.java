package com.fenrirel.util;

/**
 * Represents a location described in latitude and longitude
 * 
 */
public class Location {
	private Double latitude;
	private Double longitude;

	/**
	 * Both coordinates default to 0.0, not null. Only the two-argument constructor or the setters
	 * can leave one null.
	 */
	public Location() {
		latitude = 0.0d;
		longitude = 0.0d;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 * @param longitude
	 *            the longitude to set
	 */
	public Location(Double latitude, Double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Location other = (Location) obj;
		// Each coordinate matches within 0.000001. For example, 45.0000005 equals 45.0 but
		// 45.00001 does not.
		if (latitude == null) {
			if (other.latitude != null)
				return false;
		} else if (other.latitude == null || Math.abs(latitude - other.latitude) > 0.000001)
			return false;
		if (longitude == null) {
			if (other.longitude != null)
				return false;
		} else if (other.longitude == null || Math.abs(longitude - other.longitude) > 0.000001)
			return false;
		return true;
	}

	/**
	 * @return the latitude
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public Double getLongitude() {
		return longitude;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The coordinates are compared with a tolerance in equals, so only their presence is hashed.
		result = prime * result + ((latitude == null) ? 0 : 1);
		result = prime * result + ((longitude == null) ? 0 : 1);
		return result;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		// Produces text such as "[latitude=1.5, longitude=-2.0]". A null coordinate prints as
		// "null".
		StringBuilder builder = new StringBuilder();
		builder.append("[latitude=").append(latitude).append(", longitude=").append(longitude).append("]");
		return builder.toString();
	}

}
