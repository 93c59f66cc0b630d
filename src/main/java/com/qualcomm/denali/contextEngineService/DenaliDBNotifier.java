package com.qualcomm.denali.contextEngineService;

/**
 * Told when a component has written new data to the Denali database.
 */
public interface DenaliDBNotifier {

	void DatabaseChanged(String componentName);
}
