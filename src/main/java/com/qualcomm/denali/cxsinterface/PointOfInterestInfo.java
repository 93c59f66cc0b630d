package com.qualcomm.denali.cxsinterface;

/**
 * Details of one point of interest: its number of fixes, centroid and bounds. nStatus is 0 when
 * the point was found, and the status given otherwise (2: no point of interest there).
 */
public class PointOfInterestInfo {

	/**
	 * Bounds of a point of interest in degrees.
	 */
	public static class DenaliBounds {
		public double dTop;
		public double dLeft;
		public double dBottom;
		public double dRight;

		public DenaliBounds(double top, double left, double bottom, double right) {
			dTop = top;
			dLeft = left;
			dBottom = bottom;
			dRight = right;
		}
	}

	/**
	 * One visit to a point of interest: unix times in seconds, zone offsets in ms, and the times
	 * of week in seconds.
	 */
	public static class PointOfInterestVisit {
		public int id;
		public int startTime;
		public int startTimeOffset;
		public int startTimeOfWeek;
		public int endTime;
		public int endTimeOffset;
		public int endTimeOfWeek;

		public int getStartTimeOfWeek() {
			return startTimeOfWeek;
		}

		public int getEndTimeOfWeek() {
			return endTimeOfWeek;
		}
	}

	public int nStatus;
	public int numPoints;
	public DenaliLocation centroid;
	public DenaliBounds bounds;

	public PointOfInterestInfo(int status) {
		nStatus = status;
	}

	public PointOfInterestInfo(int numPoints, DenaliLocation centroid, DenaliBounds bounds) {
		this.nStatus = 0;
		this.numPoints = numPoints;
		this.centroid = centroid;
		this.bounds = bounds;
	}
}
