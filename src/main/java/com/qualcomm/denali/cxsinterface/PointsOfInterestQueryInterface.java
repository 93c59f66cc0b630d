package com.qualcomm.denali.cxsinterface;

/**
 * Queries on the points of interest that the engine infers from the position log.
 */
public interface PointsOfInterestQueryInterface {

	PointOfInterestInfo GetPointOfInterestDetails(DenaliLocation location);

	/**
	 * chargingFilter: 1 on charger, 2 off charger, 3 ignore. numRequestedPOI: -1 all, 0 none.
	 */
	PointsOfInterestQueryResult GetTopPointsOfInterest(DenaliTimeWindow window, int contactId, int chargingFilter, int numRequestedPOI);

	void deleteData();
}
