/*
 * Runs two recurring tasks from one shared configuration map after recording the plugin's version.
 * init fills the map with defaults and creates the tasks, so it must run first. setConfig
 * overrides entries and restarts the tasks if either is running. start copies each task's
 * interval, run time and retry delay from the map before starting it, and process returns the
 * smaller of the two tasks' ProcessTask results.
 */
package com.qualcomm.denali.contextEngineService;

import android.content.ContentValues;
import android.content.Context;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class ExamplePluginImpl implements DenaliContextEnginePlugin
{
	public static final TaggedLogger privateLogger = LoggerFactory.createLogger(ExamplePluginImpl.class.getName());

	private final String tag = this.getClass().toString();
	
	private DenaliDBAdapter dbAdapter;
	
	private DataLoggerTask dataLoggerTask;
	private PassiveRecurringTask computeTask;

	/**
	 * Keys written here are read back by name in start, so both places must spell them
	 * identically, including dataLoggereRetryIntervalMS.
	 */
	private final ContentValues config = new ContentValues();
	
	/* (non-Javadoc)
	 * @see com.qualcomm.denali.contextEngineService.DenaliContextEnginePlugin#init(android.content.Context, com.qualcomm.denali.contextEngineService.DenaliDBAdapter)
	 */
	@Override
	public void init(Context context, DenaliDBAdapter dbAdapter)
	{
		privateLogger.logError("init()");

		//Set the default values. setConfig may replace them with new settings.
		config.put("computeIntervalMS", 24 * 60 * 60 * 1000);
		config.put("computeRunTime", 0);
		// Retry delays default to 2 * 60 * 1000 = 120,000 ms; the compute interval is 86,400,000
		// ms (one day) and the data logger interval 1,800,000 ms (thirty minutes).
		config.put("computeRetryIntervalMS", 2 * 60 * 1000);
		config.put("dataLoggerIntervalMS", 30 * 60 * 1000);
		config.put("dataLoggerRunTime", 0);
		config.put("dataLoggereRetryIntervalMS", 2 * 60 * 1000);
		
		this.dbAdapter = dbAdapter;
		this.dbAdapter.recordComponentVersion(tag, "1.0.0a1");

		
		//Initialize tasks
        this.dataLoggerTask = new DataLoggerTask();
        this.computeTask = new PassiveRecurringTask();
        
	}
	
	/* (non-Javadoc)
	 * @see com.qualcomm.denali.contextEngineService.DenaliContextEnginePlugin#process()
	 */
	@Override
	public long process()
	{
    	//Check to see if the task should run or not
		long runInterval = Math.min(this.dataLoggerTask.ProcessTask(), this.computeTask.ProcessTask());
		// The smaller value wins, e.g. 5,000 from one task and 60,000 from the other returns
		// 5,000.
		return runInterval;
	}

	/* (non-Javadoc)
	 * @see com.qualcomm.denali.contextEngineService.DenaliContextEnginePlugin#setConfig(java.lang.String[][])
	 */
	@Override
	public void setConfig(String[][] configuration)
	{
		privateLogger.logError("setConfig()");
		
		for(String[] data : configuration)
		{
			// Values are stored as trimmed strings and replace any default with the same key;
			// getAsInteger in start parses them back to numbers.
			config.put(data[0].trim(), data[1].trim());
		}
		
		//If any of the tasks are running then close them out and restart
		if(this.dataLoggerTask.isRunning() || this.computeTask.isRunning())
		{
			privateLogger.logError("Restarting plugin ...");
			this.computeTask.Stop();
			this.dataLoggerTask.Stop();

			// Stopping both tasks first lets start reload every setting from the updated map and
			// start them again.
			this.start();
		}
	}

	/* (non-Javadoc)
	 * @see com.qualcomm.denali.contextEngineService.DenaliContextEnginePlugin#start()
	 */
	@Override
	public void start()
	{
		privateLogger.logError("start()");

		this.dataLoggerTask._taskRunIntervalMS = config.getAsInteger("dataLoggerIntervalMS");
		this.dataLoggerTask._taskRunTimeParam = config.getAsInteger("dataLoggerRunTime");
		this.dataLoggerTask._taskRetryDelayMS = config.getAsInteger("dataLoggereRetryIntervalMS");
		this.dataLoggerTask.Start();

		this.computeTask._taskRunIntervalMS = config.getAsInteger("computeIntervalMS");
		this.computeTask._taskRunTimeParam = config.getAsInteger("computeRunTime");
		this.computeTask._taskRetryDelayMS = config.getAsInteger("computeRetryIntervalMS");
		this.computeTask.Start();
	}
	
	/* (non-Javadoc)
	 * @see com.qualcomm.denali.contextEngineService.DenaliContextEnginePlugin#stop()
	 */
	@Override
	public void stop()
	{
		privateLogger.logError("stop()");
		this.dataLoggerTask.Stop();
		this.computeTask.Stop();
	}
}
