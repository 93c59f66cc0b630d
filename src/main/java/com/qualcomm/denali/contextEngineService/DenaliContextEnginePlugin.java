package com.qualcomm.denali.contextEngineService;

import android.content.Context;

/**
 * A plugin of the context engine. The engine calls init, setConfig and start once, then process
 * in each processing round, and stop when the plugin is removed.
 */
public interface DenaliContextEnginePlugin {

	void init(Context context, DenaliDBAdapter dbAdapter);

	/**
	 * @return the absolute time in ms at which the plugin next wants processing, or -1 for none
	 */
	long process();

	/**
	 * @param configuration key and value pairs from the configuration file
	 */
	void setConfig(String[][] configuration);

	void start();

	void stop();
}
