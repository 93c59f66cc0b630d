package com.qualcomm.denali.contextEngineService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.qualcomm.denali.cxsinterface.ContactsQueryInterface;
import com.qualcomm.denali.cxsinterface.ContactsQueryResult;
import com.qualcomm.denali.cxsinterface.DenaliContextEngineServiceConstants;
import com.qualcomm.denali.cxsinterface.DenaliLocation;
import com.qualcomm.denali.cxsinterface.DenaliTimeWindow;
import com.qualcomm.denali.cxsinterface.PhoneNumbersQueryInterface;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/**
 * Plugin that runs ContactInteractionScrapeTask on a duty cycle and answers top-contact and
 * top-phone-number queries from ContactsInteractionsTable. init must run before start, and the
 * query services exist only after start.
 */
public class ContactsPluginImpl implements DenaliContextEnginePlugin
{
	private ContactInteractionScrapeTask taskRunner;
	private DenaliDBAdapter dbAdapter;
	/**
	 * Key under which init records the version and from which the queries read the last
	 * computation time, so it must stay the same for the plugin's lifetime.
	 */
	final String componentName = this.getClass().toString();
	Context context;
	
	public static final TaggedLogger privateLogger = LoggerFactory.getLogger(ContactsPluginImpl.class.getName());
	
	// Plugin configuration for the duty cycling worker
	private static final int DEFAULT_COMPUTE_INTERVAL = 1000*60*60*24;//in milliseconds - 24 hrs
	private static final int DEFAULT_COMPUTE_RUNTIME = 0; //do not care about time here
	private static final int DEFAULT_COMPUTE_RETRY_INTERVAL = 1000*60*2; //2min

	/**
	 * Unlike the other settings this one is in seconds: 30*24*3600 = 2,592,000.
	 */
	private static final int DEFAULT_DATA_WINDOWSIZE = 30*24*3600;//seconds - 30 days

	/**
	 * init stores Integers here, but setConfig stores trimmed Strings; start converts both with
	 * getAsInteger.
	 */
	private final ContentValues config = new ContentValues();
	
	private ContactsQueryService contactsQueryService;

	/**
	 * Null until start has run; each start replaces the instance.
	 */
	public ContactsQueryService get_contactsQueryService() {
		return contactsQueryService;
	}

	private PhoneNumbersQueryService phoneNumbersQueryService;

	public PhoneNumbersQueryService get_phoneNumbersQueryService() {
		return phoneNumbersQueryService;
	}

	/**
	 * Plugin Init method - scheduling configuration
	 * - Computation interval
	 * - Computation time param 
	 * - Data cleanup period
	 * 
	 * contextual data
	 */
	@Override
	public void init(Context ctx, DenaliDBAdapter adapter) 
	{
		privateLogger.logError("init()");

		context = ctx;

		// Set default service configuration from within code
		// default configuration can be over written by setConfig
		config.put("computeIntervalMS", DEFAULT_COMPUTE_INTERVAL);
		config.put("computeRunTime", DEFAULT_COMPUTE_RUNTIME);
		config.put("computeRetryIntervalMS",DEFAULT_COMPUTE_RETRY_INTERVAL);
		config.put("dataLoggerWindowSeconds", DEFAULT_DATA_WINDOWSIZE);

		dbAdapter = adapter;
        dbAdapter.recordComponentVersion(componentName, "1.0.0a1");

		taskRunner = new ContactInteractionScrapeTask(this);
		// The task writes through the same adapter the queries read from.
		taskRunner._dbAdapter = dbAdapter;
		
	}


	@Override
	public long process() 
	{
		return taskRunner.ProcessTask();
	}

	
	/**
	 * Query service tied to the enclosing plugin instance; groups rows by contactId.
	 */
	public class ContactsQueryService implements ContactsQueryInterface
	{

		private ContactsPluginImpl plugin;

		public ContactsQueryService() {
			plugin = ContactsPluginImpl.this;
		}

		@Override
		public ContactsQueryResult GetTopContactsByNumberOfCalls(
				int contactType, DenaliLocation poi,
				DenaliTimeWindow timeWindow, int maxContacts) {
			privateLogger.logError("GetTopContactsByNumberOfCalls()");

			ContactsQueryResult result = new ContactsQueryResult();

			// A timestamp of -1 means no computation has run yet.
			result.nTimeStamp = plugin.dbAdapter.getComponentTimestamp(plugin.componentName);

			// If timestamp is -1, then this plugin has not yet run a computation - so there is no data to return
			result.nConfidence = (result.nTimeStamp == -1) ? 0 : 1;

			// The returned status is 0 when the query ran, 3 when no query could be built and 4 on
			// SQLiteException.
			result.nStatus = 1;
			result.setResultCount(0);
			
			// Keep only the call type bits (1, 2 and 4)
			int typeMask = contactType & 7;

			// Base the query on the given contact type 
			String queryString = 
					(typeMask != 0) ?
							ContactsQueryBuilder.buildQuery(plugin.dbAdapter, "contactId", typeMask, poi, timeWindow, maxContacts) : null;
           
			// Carry out the query that was built, if any, and process the results
			if(queryString != null)
			{
				privateLogger.logError("Running query: " + queryString);
				try 
				{
					// No selection arguments, because buildQuery writes every value into the SQL
					// text.
					Cursor cursor = plugin.dbAdapter._database.rawQuery(queryString,null);
					result.nStatus = 0;

					// An empty result leaves the count at 0 with status 0.
					if(cursor.moveToFirst())
					{
						//Output: contactId, lookupKey, number, COUNT(*)
						int nResults = cursor.getCount();

						// -1 means no cap. 0 yields no results even though buildQuery adds no
						// LIMIT for it.
						if(maxContacts != -1)
						{
							nResults = Math.min(nResults, maxContacts);
						}

						result.setResultCount(nResults);

						// The loop relies on setResultCount leaving results with nResults entries.
						for(int i=0; i < nResults; i++)
						{
							// Column indices follow the projection order: contactId, lookupKey,
							// number, COUNT(*).
							result.results[i].nContactId         = cursor.getLong(0); 
							result.results[i].lookupKey          = new String(cursor.getString(1));
							result.results[i].phoneNumber        = new String(cursor.getString(2));
							result.results[i].nNumInteractions   = cursor.getInt(3);
							cursor.moveToNext();
						}
					}

					cursor.close();

				}

				catch(SQLiteException exc)
				{
					// Also overrides status 0 when the failure comes while reading rows.
					result.nStatus = 4;
					privateLogger.logEvent("Error in ContactsPhoneNumber query", exc);
				}

			}
			else
			{
				result.nStatus = 3;
				privateLogger.logEvent("Query string could not be built.");
			}

			return result;
		}

		// The only difference between this and the GetTopContactsByNumberOfCalls() call is
		// that this call will also query number of messages, not just number of calls
		@Override
		public ContactsQueryResult GetTopContactsByNumberOfInteractions(
				DenaliLocation poi,
				DenaliTimeWindow timeWindow, int maxContacts) {

			privateLogger.logError("GetTopContactsByNumberOfInteractions()");

			ContactsQueryResult result = new ContactsQueryResult();

			result.nTimeStamp = plugin.dbAdapter.getComponentTimestamp(plugin.componentName);

			// If timestamp is -1, then this plugin has not yet run a computation - so there is no data to return
			result.nConfidence = (result.nTimeStamp == -1) ? 0 : 1;

			result.nStatus = 1;
			result.setResultCount(0);

			// No call type specified, so query for all types
			int typeMask = 0;

			// With a zero mask buildQuery adds no type filter, so every type is counted. It can
			// still return null for an unknown POI.
			String queryString =
					ContactsQueryBuilder.buildQuery(plugin.dbAdapter, "contactId", typeMask, poi, timeWindow, maxContacts);

			// Carry out the query that was built, if any, and process the results
			if(queryString != null)
			{
				privateLogger.logError("Running query: " + queryString);
				try 
				{
					Cursor cursor = plugin.dbAdapter._database.rawQuery(queryString,null);
					result.nStatus = 0;

					if(cursor.moveToFirst())
					{
						int nResults = cursor.getCount();

						if(maxContacts != -1)
						{
							nResults = Math.min(nResults, maxContacts);
						}
						
						result.setResultCount(nResults);

						for(int i=0; i < nResults; i++)
						{
							result.results[i].nContactId = cursor.getLong(0); 
							result.results[i].lookupKey = new String(cursor.getString(1));
							result.results[i].phoneNumber = new String(cursor.getString(2));
							result.results[i].nNumInteractions = cursor.getInt(3);
							cursor.moveToNext();
						}
					}

					cursor.close();

				}

				catch(SQLiteException exc)
				{
					result.nStatus = 4;
					privateLogger.logEvent("Error in ContactsPhoneNumber query", exc);
				}

			}
			else
			{
				result.nStatus = 3;
				privateLogger.logEvent("Query string could not be built.");
			}

			return result;
		}

		@Override
		public ContactsQueryResult GetTopContactsByNumberOfMessages(
				int contactType, DenaliLocation poi,
				DenaliTimeWindow timeWindow, int maxContacts) {

			privateLogger.logError("GetTopContactsByNumberOfMessages()");

			ContactsQueryResult result = new ContactsQueryResult();

			result.nTimeStamp = plugin.dbAdapter.getComponentTimestamp(plugin.componentName);

			// If timestamp is -1, then this plugin has not yet run a computation - so there is no data to return
			result.nConfidence = (result.nTimeStamp == -1) ? 0 : 1;

			result.nStatus = 1;
			result.setResultCount(0);

			
			// Keep only the message type bits (8 and 16)
			int typeMask = 
					contactType & 0x18;

			// Base the query on the given contact type 
			String queryString = 
					(typeMask != 0) ?
							ContactsQueryBuilder.buildQuery(plugin.dbAdapter, "contactId", typeMask, poi, timeWindow, maxContacts) : null;

			// Carry out the query that was built, if any, and process the results
			if(queryString != null)
			{
				privateLogger.logError("Running query: " + queryString);
				try 
				{
					Cursor cursor = plugin.dbAdapter._database.rawQuery(queryString,null);
					result.nStatus = 0;

					if(cursor.moveToFirst())
					{
						int nResults = cursor.getCount();

						if(maxContacts != -1)
						{
							nResults = Math.min(nResults, maxContacts);
						}
						
						result.setResultCount(nResults);

						for(int i=0; i < nResults; i++)
						{
							result.results[i].nContactId = cursor.getLong(0); 
							result.results[i].lookupKey = new String(cursor.getString(1));
							result.results[i].phoneNumber = new String(cursor.getString(2));
							result.results[i].nNumInteractions = cursor.getInt(3);
							cursor.moveToNext();
						}
					}

					cursor.close();

				}

				catch(SQLiteException exc)
				{
					result.nStatus = 4;
					privateLogger.logEvent("Error in ContactsPhoneNumber query", exc);
				}

			}
			else
			{
				result.nStatus = 3;
				privateLogger.logEvent("Query string could not be built.");
			}

			return result;
		}
	}

	/**
	 * Private class that Builds query strings from poi params for the ContactsPhoneNumber queries
	 *		
	 */
	private final static class ContactsQueryBuilder
	{
		/**
		 * The order is fixed: readers use indices 0 to 3, and "4 DESC" sorts on the fourth column,
		 * COUNT(*).
		 */
		private static String[] projection = new String[] {"contactId", "lookupKey", "number", "COUNT(*)"};

		/**
		 * Returns a SELECT string, or null when poi is neither AnyPOI nor a known cluster. poi and
		 * timeWindow must be non-null; pass AnyPOI or AnyTimeWindow to skip a filter.
		 */
		public static String buildQuery(DenaliDBAdapter pluginDBAdapter, String selectColumnName, int typeMask,
				DenaliLocation poi, DenaliTimeWindow timeWindow, int maxContacts)
                        throws IllegalArgumentException
		{
			// -1 means no location filter. It stays -1 for AnyPOI.
			int clusterId = -1;

			// If any poi was given
			if(!poi.equals(DenaliContextEngineServiceConstants.AnyPOI))
			{

			// Find matching cluster id for this geofence
			clusterId = CommonUtils.POIToClusterId(pluginDBAdapter, poi);

			// A negative id means no cluster matches; callers turn the null into status 3.
			if(clusterId < 0)
			{
				privateLogger.logWtf("POI not found!");
				return null;
			}
            }

			StringBuffer queryBuff = new StringBuffer();
			StringBuffer selectionBuff;

			// Set up query
			queryBuff.append("ContactsInteractionsTable");
			// Implicit join. It is added only together with the clusterId time-range condition
			// below.
			if(clusterId >= 0)
				queryBuff.append(","+"VUInferenceEngineDurations vd");

			// Table selection set up
			selectionBuff = new StringBuffer("(" + selectColumnName + ">0)");

			// If a specific type and not any type is chosen subtype (value > 0)
			if(typeMask > 0)
			{
				selectionBuff.append(" AND (0");  // append a zero to allow easy construction of additional 'OR' statements below.

				// Example: typeMask 5 gives "(contactId>0) AND (0 OR type=1 OR type=4)".
				if((typeMask & 1) != 0)
					selectionBuff.append(" OR type=1");

				if((typeMask & 2) != 0)
					selectionBuff.append(" OR type=2");

				if((typeMask & 4) != 0)
					selectionBuff.append(" OR type=4");

				if((typeMask & 8) != 0)
					selectionBuff.append(" OR type=8");

				if((typeMask & 0x10) != 0)
					selectionBuff.append(" OR type=16");

				selectionBuff.append(")");
			}

			if(clusterId >= 0){
				selectionBuff.append(" AND (timestamp>=vd.startTime");
				selectionBuff.append(" AND timestamp<=vd.endTime");
				selectionBuff.append(" AND vd.clusterId=" + clusterId + ")");
			}

			if (!timeWindow.equals(DenaliContextEngineServiceConstants.AnyTimeWindow))
			{
				long[] timeStamps= new long[2]; //{start, end}
				// Fills timeStamps with {start, end} in seconds, matched against normalizedTime.
				CommonUtils.DenaliTimeWindowToSeconds(timeWindow, timeStamps);
				selectionBuff.append(" AND (" + CommonUtils.GetQueryStringDBIsInRange("normalizedTime", timeStamps)+")");
			}

			String selection = selectionBuff.toString();
			String table = queryBuff.toString();
			// One row per contact or per number, carrying its interaction count.
			String groupby = selectColumnName;
			String orderBy="4 DESC";
			String limit=null;
			// Zero or a negative maxContacts adds no LIMIT clause.
			if(maxContacts>0)
				limit=Integer.toString(maxContacts);

			return SQLiteQueryBuilder.buildQueryString(false, table, projection, selection, groupby, null, orderBy,limit);
		}
	}

	/**
	 * Same as ContactsQueryService but groups rows by number.
	 */
	public class PhoneNumbersQueryService implements PhoneNumbersQueryInterface
	{

		private ContactsPluginImpl plugin;
		public PhoneNumbersQueryService() {
			plugin = ContactsPluginImpl.this;
		}
		
		@Override
		public ContactsQueryResult GetTopPhoneNumbersByNumberOfCalls(
				int phoneType, DenaliLocation poi,
				DenaliTimeWindow timeWindow, int maxContacts) {

			privateLogger.logError("GetTopPhoneNumbersByNumberOfCalls()");

			ContactsQueryResult result = new ContactsQueryResult();

			result.nTimeStamp = plugin.dbAdapter.getComponentTimestamp(plugin.componentName);

			// If timestamp is -1, then this plugin has not yet run a computation - so there is no data to return
			result.nConfidence = (result.nTimeStamp == -1) ? 0 : 1;

			result.nStatus = 1;
			result.setResultCount(0);

			// Keep only the call type bits (1, 2 and 4)
			int typeMask = phoneType & 7;

			// Base the query on the given contact type 
			String queryString = 
					(typeMask != 0) ?
							ContactsQueryBuilder.buildQuery(plugin.dbAdapter, "number", typeMask, poi, timeWindow, maxContacts) : null;

			// Carry out the query that was built, if any, and process the results
			if(queryString != null)
			{
				privateLogger.logError("Running query: " + queryString);
				try 
				{
					Cursor cursor = plugin.dbAdapter._database.rawQuery(queryString,null);
					result.nStatus = 0;

					if(cursor.moveToFirst())
					{
						int nResults = cursor.getCount();

						if(maxContacts != -1)
						{
							nResults = Math.min(nResults, maxContacts);
						}
						
						result.setResultCount(nResults);

						for(int i=0; i < nResults; i++)
						{
							// Grouped by number, contactId and lookupKey come from one of the rows
							// in the group.
							result.results[i].nContactId = cursor.getLong(0); 
							result.results[i].lookupKey = new String(cursor.getString(1));
							result.results[i].phoneNumber = new String(cursor.getString(2));
							result.results[i].nNumInteractions = cursor.getInt(3);
							cursor.moveToNext();
						}
					}

					cursor.close();

				}

				catch(SQLiteException exc)
				{
					result.nStatus = 4;
					privateLogger.logEvent("Error in ContactsPhoneNumber query", exc);
				}

			}
			else
			{
				result.nStatus = 3;
				privateLogger.logEvent("Query string could not be built.");
			}

			return result;
		}

		@Override
		public ContactsQueryResult GetTopPhoneNumbersByNumberOfInteractions(
				DenaliLocation poi,
				DenaliTimeWindow timeWindow, int maxContacts) {

			privateLogger.logError("GetTopPhoneNumbersByNumberOfInteractions()");

			ContactsQueryResult result = new ContactsQueryResult();

			result.nTimeStamp = plugin.dbAdapter.getComponentTimestamp(plugin.componentName);

			// If timestamp is -1, then this plugin has not yet run a computation - so there is no data to return
			result.nConfidence = (result.nTimeStamp == -1) ? 0 : 1;

			result.nStatus = 1;
			result.setResultCount(0);

			// No call type specified, so query for all types
			int typeMask = 0;

			// Base the query on the given contact type 
			String queryString =
					ContactsQueryBuilder.buildQuery(plugin.dbAdapter, "number", typeMask, poi, timeWindow, maxContacts);

			// Carry out the query that was built, if any, and process the results
			if(queryString != null)
			{
				privateLogger.logError("Running query: " + queryString);

				try 
				{
					Cursor cursor = plugin.dbAdapter._database.rawQuery(queryString,null);
					result.nStatus = 0;

					if(cursor.moveToFirst())
					{
						int nResults = cursor.getCount();

						if(maxContacts != -1)
						{
							nResults = Math.min(nResults, maxContacts);
						}
						
						result.setResultCount(nResults);

						for(int i=0; i < nResults; i++)
						{
							result.results[i].nContactId = cursor.getLong(0); 
							result.results[i].lookupKey = new String(cursor.getString(1));
							result.results[i].phoneNumber = new String(cursor.getString(2));
							result.results[i].nNumInteractions = cursor.getInt(3);
							cursor.moveToNext();
						}
					}

					cursor.close();

				}

				catch(SQLiteException exc)
				{
					result.nStatus = 4;
					privateLogger.logEvent("Error in ContactsPhoneNumber Query", exc);
				}

			}
			else
			{
				result.nStatus = 3;
				privateLogger.logEvent("Query string could not be built.");
			}

			return result;
		}

		// The only difference between this and the GetTopPhoneNumbersByNumberOfCalls() call is
		// that this call will query number of messages, not just number of calls
		@Override
		public ContactsQueryResult GetTopPhoneNumbersByNumberOfMessages(
				int messageType, DenaliLocation poi,
				DenaliTimeWindow timeWindow, int maxContacts) {

			privateLogger.logError("GetTopPhoneNumbersByNumberOfMessages()");

			ContactsQueryResult result = new ContactsQueryResult();

			result.nTimeStamp = plugin.dbAdapter.getComponentTimestamp(plugin.componentName);

			// If timestamp is -1, then this plugin has not yet run a computation - so there is no data to return
			result.nConfidence = (result.nTimeStamp == -1) ? 0 : 1;

			result.nStatus = 1;
			result.setResultCount(0);

			
			// Keep only the message type bits (8 and 16)
			int typeMask = 
					messageType & 0x18;

			// Base the query on the given contact type 
			String queryString = 
					(typeMask != 0) ?
							ContactsQueryBuilder.buildQuery(plugin.dbAdapter, "number", typeMask, poi, timeWindow, maxContacts) : null;

			// Carry out the query that was built, if any, and process the results
			if(queryString != null)
			{
				privateLogger.logError("Running query: " + queryString);

				try 
				{
					Cursor cursor = plugin.dbAdapter._database.rawQuery(queryString,null);
					result.nStatus = 0;

					if(cursor.moveToFirst())
					{
						int nResults = cursor.getCount();

						if(maxContacts != -1)
						{
							nResults = Math.min(nResults, maxContacts);
						}
						
						result.setResultCount(nResults);

						for(int i=0; i < nResults; i++)
						{
							result.results[i].nContactId = cursor.getLong(0); 
							result.results[i].lookupKey = new String(cursor.getString(1));
							result.results[i].phoneNumber = new String(cursor.getString(2));
							result.results[i].nNumInteractions = cursor.getInt(3);
							cursor.moveToNext();
						}
					}

					cursor.close();

				}

				catch(SQLiteException exc)
				{
					result.nStatus = 4;
					privateLogger.logEvent("Error in phone number query", exc);
				}

			}
			else
			{
				result.nStatus = 3;
				privateLogger.logEvent("Query string could not be built.");
			}

			return result;
		}
	}


	/**
	 * Each entry must hold at least a key and a value, and both are trimmed. Numeric settings must
	 * be decimal integers, or start will fail converting them.
	 */
	@Override
		public void setConfig(String[][] params) 
		{
			privateLogger.logError("setConfig()");

			int size=params.length;
			for(int i=0;i<size;i++)
				config.put(params[i][0].trim(), params[i][1].trim());

			// start() is what copies config into the task's fields, so the restart goes through it.
			if(taskRunner.isRunning())
			{
				privateLogger.logError("Restarting plugin ...");
				taskRunner.Stop();
				start();
			}
		}


	/**
	 * Start the workers with the service configuration parameters
	 * - Computation interval
	 * - Computation time param 
	 * - Data cleanup period
	 * 
	 * from the contextual data
	 */
	@Override
	public void start() 
	{
		privateLogger.logError("start()");

		// Each key must be present and convertible to an integer. Otherwise getAsInteger returns
		// null and intValue throws NullPointerException.
		taskRunner._taskRunIntervalMS = config.getAsInteger("computeIntervalMS").intValue();
		taskRunner._taskRunTimeParam = config.getAsInteger("computeRunTime").intValue();
		taskRunner._taskRetryDelayMS = config.getAsInteger("computeRetryIntervalMS").intValue();
		taskRunner.windowExpiry = config.getAsInteger("dataLoggerWindowSeconds");

                // The task starts before the services are created, so a getter called in between
                // still returns the previous instance or null.
                taskRunner.Start();
		//Initialize service to the Object to be returned
		contactsQueryService = new ContactsQueryService();
		phoneNumbersQueryService = new PhoneNumbersQueryService();
	}

	@Override
	public void stop() 
	{
		privateLogger.logError("stop()");
            
		taskRunner.Stop();
	}
}
