package com.qualcomm.denali.cxsinterface;

/**
 * Told when the context engine's data has changed.
 */
public interface ContextEngineSignalInterface {

	void ContextEngineUpdate();
}
