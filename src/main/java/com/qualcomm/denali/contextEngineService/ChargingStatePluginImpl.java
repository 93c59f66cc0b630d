/*
 * Wires a charging-state logger and a log prune task into the context engine, and offers static
 * queries that turn the logged plug-state rows into charging time. init stores defaults and builds
 * both tasks. start hands the context to the logger and copies the config into the prune task
 * before starting them, and process runs one prune pass; init must come before any other call. The
 * query helper first loads the history with CacheChargeStateHistory. Each Calculate method then
 * clips a time range into sub-windows and sums what CalculateChargeTime reports for each window,
 * using GetInitialChargeState to find the state at each window start.
 */
package com.qualcomm.denali.contextEngineService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.qualcomm.denali.cxsinterface.DenaliLocation;
import com.qualcomm.denali.cxsinterface.DenaliTimeWindow;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

import java.util.Iterator;
import java.util.Vector;

public class ChargingStatePluginImpl implements
		DenaliContextEnginePlugin {
	
	public static final TaggedLogger privateLogger = LoggerFactory.getLogger(ChargingStatePluginImpl.class.getName());
	/**
	 * getClass().toString() yields "class " plus the full class name, and this same string keys
	 * both the version record and the logger's timestamp updates.
	 */
	final String componentName = this.getClass().toString();
	
	private Context context;
	private DenaliDBAdapter dbAdapter;
	/**
	 * Holds the defaults from init plus any setConfig overrides; applyPruneConfig reads it with
	 * getAsInteger, which also parses the string values that setConfig stores.
	 */
	private final ContentValues configValues = new ContentValues();
	
    private ChargingStateLogPruneTask chargeTimeTask;
    private ChargingStatePluginImpl$ChargingStateDataLogger dataLogger;
	
	@Override
	public void init(Context context, DenaliDBAdapter dbAdapter) {
		privateLogger.logError("init()"); 
		this.context = context;
		
		// default values
	    configValues.put("computeIntervalMS", 24 * 60 * 60 * 1000);
	    configValues.put("computeRunTime", 0);
	    configValues.put("logSize", 1000);
	    configValues.put("logTimeWindowSize", 60);
			
		this.dbAdapter = dbAdapter;
		dbAdapter.recordComponentVersion(this.componentName, "1.0.0a1");
		
		this.dataLogger = new ChargingStatePluginImpl$ChargingStateDataLogger(this);
		this.dataLogger.dbAdapter = this.dbAdapter;
		
		this.chargeTimeTask = new ChargingStateLogPruneTask();
		this.chargeTimeTask.dbAdapter = dbAdapter;		
	}

	@Override
	public long process() {
		return this.chargeTimeTask.ProcessTask();
	}

	@Override
	public void setConfig(String[][] params) {
		privateLogger.logError("setConfig()"); 
		// incoming params are key-value pairs as strings
		   for(String[] param : params)
		   {
		    // Each inner array needs at least two elements. Later keys overwrite earlier ones and
		    // the defaults, and a value that does not parse as an integer makes getAsInteger
		    // return null.
		    this.configValues.put(param[0].trim(), param[1].trim());
		   }
		   
		   // Only the prune task is restarted here, with the new values; the data logger keeps its
		   // registered receiver.
		   if (this.chargeTimeTask.isRunning() || this.dataLogger.isRunning()) {
			   privateLogger.logError("Restarting plugin ...");
			   this.chargeTimeTask.Stop();
			   applyPruneConfig();
			   this.chargeTimeTask.Start();
		   }
	}

	@Override
	public void start() {
		privateLogger.logError("start()"); 
		
		// The logger's Start registers its receiver through this context, so the context must be
		// set first.
		this.dataLogger.context = this.context;
		this.dataLogger.Start();
		
		applyPruneConfig();
		
		this.chargeTimeTask.Start();
	}

	private void applyPruneConfig() {
		this.chargeTimeTask._taskRunIntervalMS = this.configValues.getAsInteger("computeIntervalMS");
		this.chargeTimeTask._taskRunTimeParam = this.configValues.getAsInteger("computeRunTime");
		this.chargeTimeTask.maxLogRows = this.configValues.getAsInteger("logSize");
		this.chargeTimeTask.retentionDays = this.configValues.getAsInteger("logTimeWindowSize");
	}

	@Override
	public void stop() {
		privateLogger.logError("stop()"); 
		
		this.dataLogger.Stop();
		this.chargeTimeTask.Stop();
	}

	public static class ChargingStateQueryServiceHelper {
		
		/**
		 * Column order matters: index 0 is state and index 1 is timestamp, which the cursor reads
		 * by position and the "2 ASC" ordering refers to.
		 */
		public static final String[] projection = new String[]{
			"state"
			, "timestamp"
		};
		
		public static class TimeInterval {
			public int nStartTime;
			public int nEndTime;
			
			public TimeInterval(int nStartTime, int nEndTime) {
				this.nStartTime = nStartTime;
				this.nEndTime = nEndTime;
			}
		}
		
		/**
		 * CalculateChargeTime and the time-window method leave nStatus at 0.
		 * CalculateChargeTimeAtPOI leaves 1 when the POI has no cluster or no duration overlaps,
		 * sets 3 when no query string is built, and sets 4 on a database error.
		 */
		public static class ChargeTime {
			public int nChargingSeconds = 0;
			public int nObservedSeconds = 0;
			public int nStatus = 0;
		}
		
		public static class ChargeEvent {
			public int nChargeState;
			public int nTimestamp;
		}
		
		/**
		 * Integer percentage, truncated: 500 of 1000 gives 50, and 1 of 3 gives 33. Either
		 * argument 0 returns 0, which avoids division by zero. The product with 100 overflows int
		 * once nSpecificTimeSeconds passes 21,474,836.
		 */
		public static int TimeToPercentage(int nSpecificTimeSeconds, int nTotalTimeSeconds) {
			if (0 == nSpecificTimeSeconds || 0 == nTotalTimeSeconds) {
				return 0;
			} else {
				return nSpecificTimeSeconds * 100 / nTotalTimeSeconds;
			}
		}
		
		/**
		 * Loads every ChargingStateTable row in timestamp order and keeps only rows whose state
		 * differs from the previous row, so each event marks the start of a run: rows (0,100),
		 * (0,150), (1,200) give events (0,100) and (1,200). An empty table, a failed query or an
		 * unbuildable query string yields an empty vector.
		 */
		public static Vector<ChargeEvent> CacheChargeStateHistory(
				DenaliDBAdapter dbAdapter) {
			Vector<ChargeEvent> chargeStateHistory = new Vector<ChargeEvent >();
			
			Cursor recentCursor = null;

			final String orderBy = "2 ASC";
			final String table = "ChargingStateTable";
		    String sqlQuery = SQLiteQueryBuilder.buildQueryString(
		            false,                                  
		            table,                               
		            ChargingStateQueryServiceHelper.projection, 
		            null,                                 
		            null,                                 
		            null,                                 
		            orderBy,                                
		            null);
		    
			if (null != sqlQuery) {
				privateLogger.logError("Running query: " + sqlQuery);  
				try {
					recentCursor = dbAdapter._database.rawQuery(sqlQuery, null);
					
					if (true == recentCursor.moveToFirst()) {
						int nNumberOfRows = recentCursor.getCount();
						if (0 == nNumberOfRows){
							recentCursor.close();
							return chargeStateHistory;
						}
						// negative: no previous state yet
						int nLastChargingState = -1;
						
						for (int nCurRow = 0; nCurRow < nNumberOfRows; ++ nCurRow) {
							int nChargingState = recentCursor.getInt(0);
							if (nChargingState != nLastChargingState) {
								nLastChargingState = nChargingState;  
								ChargeEvent chargeEvent = new ChargeEvent();
								chargeEvent.nChargeState = nLastChargingState;
								chargeEvent.nTimestamp = recentCursor.getInt(1);
								chargeStateHistory.add(chargeEvent);
							}
							recentCursor.moveToNext();
						}
					}
					recentCursor.close();
				} catch (SQLiteException e) {
					if (null != recentCursor) {
						recentCursor.close();
					}
					privateLogger.logEvent("Error in charging state table query", e);
				}
			} else {
				privateLogger.logEvent("Query string could not be built.");  
			}
			
			return chargeStateHistory;
		}

		/**
		 * Returns the state of the last event strictly before nTimeInSec, or 0 when there is none;
		 * the history must be in ascending order. With events (100,1) and (200,0), time 150 gives
		 * 1. Time 200 still gives 1, because the event at 200 is not earlier, and time 50 gives 0.
		 */
		public static int GetInitialChargeState(
				Vector<ChargeEvent> chargeStateHistory, int nTimeInSec) {
			int nChargeState = 0;
			
			Iterator<ChargeEvent> iteCSH = chargeStateHistory.iterator();
			while (iteCSH.hasNext()) {
				ChargeEvent chargeEvent = iteCSH.next();
				if (chargeEvent.nTimestamp >= nTimeInSec) {
					break;
				}
				nChargeState = chargeEvent.nChargeState;
			}
						
			return nChargeState;
		}

		/**
		 * Spans the first to the last event timestamp; null when the history is empty.
		 */
		public static TimeInterval GetObservedDataRange(
				Vector<ChargeEvent> chargeStateHistory) {
			
			if (chargeStateHistory.size() > 0) {
				ChargeEvent ceStart = chargeStateHistory.firstElement();
				ChargeEvent ceEnd = chargeStateHistory.lastElement();
				if (null != ceStart && null != ceEnd) {
					return new TimeInterval(ceStart.nTimestamp, ceEnd.nTimestamp);
				}
			}
			
			return null;
		}

		/**
		 * Sums the seconds spent plugged in (any state but 0) inside timerInterval. State 0
		 * closes an open span. Example: interval 1000-2000, initial 0, events (1200,1), (1500,0),
		 * (1800,2) gives 300 + 200 = 500 charging and 1000 observed. nStatus is always 0.
		 */
		public static ChargeTime CalculateChargeTime(
				Vector<ChargeEvent> chargeStateHistory, int nInitialChargeState,
				TimeInterval timerInterval) {
						
			ChargeTime chargeTime = new ChargeTime();
			chargeTime.nStatus  = 0;
			chargeTime.nChargingSeconds = 0;
			
			// 0 doubles as "no open span", so an event whose timestamp is 0 cannot open one.
			int nIntervalStart = 0;
			int nIntervalEnd = 0;
			
			if (0 != nInitialChargeState) {
				// already charging at the start of the interval
				nIntervalStart = timerInterval.nStartTime;
			}
			
			Iterator<ChargeEvent> iteCSH = chargeStateHistory.iterator();
			while (iteCSH.hasNext()) {
				ChargeEvent chargeEvent = iteCSH.next();
				// The break relies on the history being in ascending timestamp order; events
				// exactly at either boundary are still counted.
				if (chargeEvent.nTimestamp > timerInterval.nEndTime) {
					// out of the inspect time range
					break;
				} else if (chargeEvent.nTimestamp < timerInterval.nStartTime) {
					continue;
				} else {
					// plugged in (ac, usb, wireless, dock): charging starts
					if (0 != chargeEvent.nChargeState) {
						if (0 == nIntervalStart) {
							nIntervalStart = chargeEvent.nTimestamp;
						}
						// Clearing nIntervalEnd marks the span as open again, which the tail check
						// below relies on. A non-zero state that follows another non-zero state
						// keeps the original start.
						nIntervalEnd = 0;
					} else {
						// charging stopped
						if (0 != nIntervalStart) {
							nIntervalEnd = chargeEvent.nTimestamp;
							chargeTime.nChargingSeconds += nIntervalEnd - nIntervalStart;
							nIntervalStart = 0;
						}
					}
				}
			}
			
			if (0 != nIntervalStart && 0 == nIntervalEnd) {
				// still charging: count up to the end of the timer interval
				chargeTime.nChargingSeconds += timerInterval.nEndTime - nIntervalStart;
			}
			chargeTime.nObservedSeconds = timerInterval.nEndTime - timerInterval.nStartTime;
			
			return chargeTime;
		}

		/**
		 * Finds the cluster containing poi and reads its visit durations from
		 * VUInferenceEngineDurations in startTime order. It clips each duration to timeInterval
		 * and sums CalculateChargeTime over the clipped windows. Example: interval 1000-2000 with
		 * durations 900-1500 and 1800-2500 gives windows 1000-1500 and 1800-2000, so 700 observed
		 * seconds.
		 */
		public static ChargeTime CalculateChargeTimeAtPOI(
				Vector<ChargeEvent> chargeStateHistory,
				DenaliDBAdapter dbAdapter, TimeInterval timeInterval,
				DenaliLocation poi) {
			ChargeTime chargeTime = new ChargeTime();
			chargeTime.nStatus = 1;
			final String orderBy = "2 ASC";
			
			int nClusterId = CommonUtils.POIToClusterId(dbAdapter, poi);
			if (nClusterId < 0) {
				privateLogger.logWtf("POI not found!");
				return chargeTime;
			}
			
	        String[] projection = new String[]{
	        	  "clusterId"
	              , "startTime"
	              , "endTime"};
	        
	        String whereClause = "clusterId" + "=" + 
	          nClusterId;

			final String table = "VUInferenceEngineDurations";
		    String sqlQuery = SQLiteQueryBuilder.buildQueryString(
		            false,                                  
		            table,                               
		            projection, 
		            whereClause,                                 
		            null,                                 
		            null,                                 
		            orderBy,                                
		            null);
		    
			if (null != sqlQuery) {
				Cursor recentCursor = null;
				
				try {
					recentCursor = dbAdapter._database.rawQuery(sqlQuery, null);
					int nTotalObservedSeconds = 0;
					int nTotalChargingSeconds = 0;
					while (recentCursor.moveToNext()) { 
						int nPOIIntervalStart = recentCursor.getInt(1);
						int nPOIIntervalEnd = recentCursor.getInt(2);
						if (nPOIIntervalStart < timeInterval.nStartTime) {
							nPOIIntervalStart = timeInterval.nStartTime; 
						}
						if (nPOIIntervalEnd > timeInterval.nEndTime) {
							nPOIIntervalEnd = timeInterval.nEndTime; 
						}
						// Durations entirely outside timeInterval end up with an end that is not
						// after the start, and are skipped.
						if (nPOIIntervalEnd > nPOIIntervalStart) {
							privateLogger.logError("Inspecting duration " + nPOIIntervalStart + "->" + nPOIIntervalEnd);
							TimeInterval durationWindow = new TimeInterval(nPOIIntervalStart, nPOIIntervalEnd);
							int nInitialChargeState = ChargingStateQueryServiceHelper.GetInitialChargeState(
									chargeStateHistory, nPOIIntervalStart);
							ChargeTime durationChargeTime = CalculateChargeTime(
									chargeStateHistory, nInitialChargeState, 
									durationWindow);
							chargeTime.nStatus = durationChargeTime.nStatus;
							nTotalObservedSeconds += durationChargeTime.nObservedSeconds;
							nTotalChargingSeconds += durationChargeTime.nChargingSeconds;
						}
					}
					chargeTime.nChargingSeconds = nTotalChargingSeconds;
					chargeTime.nObservedSeconds = nTotalObservedSeconds;
					recentCursor.close();
				} catch (SQLiteException e) {
					chargeTime.nStatus = 4;
					if (null != recentCursor) {
						recentCursor.close();
					}
					privateLogger.logEvent("Error in the VU duration query", e);
				}
			} else {
				privateLogger.logEvent("Query string could not be built.");
				chargeTime.nStatus = 3;
			}
			
			return chargeTime;
		}

		/**
		 * Sums charging over every weekly repetition of timeWindow that overlaps timeInterval. The
		 * window's seconds-into-week start is added to the absolute time at which the local week
		 * containing the interval start began. If that lands at or past the interval end, it is
		 * stepped back one week. Each occurrence is then clipped and measured before the loop
		 * moves on one week.
		 */
		public static ChargeTime CalculateChargeTimeDuringTimeWindow(
				Vector<ChargeEvent> chargeStateHistory,
				TimeInterval timeInterval, DenaliTimeWindow timeWindow) {
			ChargeTime chargeTime = new ChargeTime();
			chargeTime.nStatus = 0;
			
			int nWeekTOW = (int) CommonUtils.GetTOW(timeInterval.nStartTime);
			// nWeekOffset is the absolute time at which the local week containing nStartTime
			// began.
			int nWeekOffset = (int)timeInterval.nStartTime - nWeekTOW;
			long lTargetWindow[] = new long[2];
	        // The boolean result is not read; for an invalid window lTargetWindow stays [0,0], so
	        // the window starts at the week start.
	        CommonUtils.DenaliTimeWindowToSeconds(timeWindow, lTargetWindow);
	        
	        int nTimeWindowStart = (int) lTargetWindow[0] + nWeekOffset;
	        if (nTimeWindowStart >= timeInterval.nEndTime) {
	        	nTimeWindowStart -= CommonUtils.SECONDS_PER_WEEK;
	        }
	        // The length is nWindowLength units of SECONDS_PER_DAY/nResolution seconds each:
	        // nResolution 24 with length 8 gives 28,800 seconds. nResolution 0 throws
	        // ArithmeticException here.
	        int nTimeWindowEnd = nTimeWindowStart + timeWindow.nWindowLength * (CommonUtils.SECONDS_PER_DAY/ timeWindow.nResolution);
	        
	        while (nTimeWindowStart < timeInterval.nEndTime) {
	        	// An occurrence that ends before the interval starts, as can happen after stepping
	        	// back a week, is skipped and the loop moves on one week.
	        	if (nTimeWindowEnd < timeInterval.nStartTime
				    || nTimeWindowStart > timeInterval.nEndTime) {
		        	privateLogger.logError("Skipping TimeWindow " + nTimeWindowStart + "->" + nTimeWindowEnd);
		        	nTimeWindowStart += CommonUtils.SECONDS_PER_WEEK;
		        	nTimeWindowEnd += CommonUtils.SECONDS_PER_WEEK;
					continue;
				} 

				privateLogger.logError("Inspecting TimeWindow " + nTimeWindowStart + "->" + nTimeWindowEnd);
				TimeInterval timeWindowInterval = new TimeInterval(
						nTimeWindowStart < timeInterval.nStartTime ? timeInterval.nStartTime : nTimeWindowStart,
						nTimeWindowEnd > timeInterval.nEndTime ? 
								timeInterval.nEndTime : nTimeWindowEnd);
				int nInitialChargeState = ChargingStateQueryServiceHelper.GetInitialChargeState(
						chargeStateHistory, timeWindowInterval.nStartTime);
				ChargeTime windowChargeTime = CalculateChargeTime(
						chargeStateHistory, nInitialChargeState, 
						timeWindowInterval);
				chargeTime.nStatus = windowChargeTime.nStatus;
				chargeTime.nObservedSeconds += windowChargeTime.nObservedSeconds;
				chargeTime.nChargingSeconds += windowChargeTime.nChargingSeconds;
				
	        	nTimeWindowStart += CommonUtils.SECONDS_PER_WEEK;
	        	nTimeWindowEnd += CommonUtils.SECONDS_PER_WEEK;
	        }
			return chargeTime;
		}
	}
}
