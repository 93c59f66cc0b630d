package com.qualcomm.denali.cxsinterface;

/**
 * Values that the context engine's queries compare against to skip a filter.
 */
public class DenaliContextEngineServiceConstants {

	/** Any place: no location filter. */
	public static final DenaliLocation AnyPOI = new DenaliLocation();

	/** Any time: no time-of-week filter. */
	public static final DenaliTimeWindow AnyTimeWindow = new DenaliTimeWindow(0, 0, 0, 0);
}
