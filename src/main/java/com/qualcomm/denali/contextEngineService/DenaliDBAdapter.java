package com.qualcomm.denali.contextEngineService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/**
 * This class encapsulates the Denali context engine database accessor
 */
public class DenaliDBAdapter {
	/**
	 * Stays null until open() is called; every query method dereferences it, so open() must come
	 * first.
	 */
	public SQLiteDatabase _database;

	
	private final Context context; 
	private final DatabaseHelper dbHelper;
	private DenaliDBNotifier notifier;
	public static final TaggedLogger privateLogger = LoggerFactory.createLogger(DenaliDBAdapter.class.getName());

	
	/** Constructs a DenaliDBAdapter, does not open a database connection.
	 * 
	 * @param context the context of the database creator
	 * @param notifier a callback that will signify when the database is updated 
	 */
	public DenaliDBAdapter(Context context, DenaliDBNotifier notifier)
    {
		this.context = context;
        // Building the helper does not touch the disk; the file is created or upgraded only when
        // open() asks for a writable database.
        dbHelper = new DatabaseHelper(context);
        this.notifier = notifier;
    }
	
	
	/**
	 * Closes the database connection
	 */
	public void close()
    {
		privateLogger.logError("close()");
    	dbHelper.close();
    }
	
	/**
	 * Drop the Denali Database.
	 */
	public void drop()
	{
		// Deletes the whole "Denali" database file named in DatabaseHelper, so every table goes,
		// not just DataLoggerInfoTable.
		context.deleteDatabase("Denali");
	}
	
	
	/**
	 * Returns the last known timestamp for this application
	 * @param componentName
	 * @return timestamp, -1 if it could not be read
	 */
	public int getComponentTimestamp(String componentName)
	{
		privateLogger.logError("getComponentTimestamp(): " + componentName);
		int result = -1;
    	// Only the first matching row is read, so if a name were stored twice the extra rows are
    	// ignored.
    	Cursor c = _database.query(true, "DataLoggerInfoTable", 
				new String[] {"component_name", "timestamp"}, 
				"component_name= ?", 
				new String[] {componentName}, 
				null, 
				null, 
				null, 
				null);
        
        if (c != null) 
        {
            c.moveToFirst();
            
            if(!c.isAfterLast())
            {
            	// Index 1 follows the projection order above, so reordering that column array
            	// changes what is read.
            	result = c.getInt(1);
            }
            else
            {
            	privateLogger.logEvent("Component " + componentName + " has not properly registered!");
            }
            c.close();
        }
        else
        {
        	privateLogger.logEvent("Error reading timestamp!");
        }
    	
    	return result;
	}
	
	/**
	 * Returns the last known version for this registered application
	 * @param componentName
	 * @return version, null if it could not be read
	 */
	public String getComponentVersion(String componentName)
	{
		privateLogger.logError("getComponentVersion(): " + componentName);
		String version = null;
    	Cursor c = _database.query(true, "DataLoggerInfoTable", 
				new String[] {"component_name", "version"}, 
				"component_name= ?", 
				new String[] {componentName}, 
				null, 
				null, 
				null, 
				null);
        
		if (c != null) 
		{
			c.moveToFirst();
            
			if(!c.isAfterLast())
			{
				version = c.getString(1);
			}
			else
			{
				privateLogger.logEvent("Component " + componentName + " has not properly registered!");
			}
			c.close();
		}
		else
        {
			privateLogger.logEvent("Error reading version!");
        }
		return version;
	}

	/**
	 * Opens a connection to the Denali context engine database
	 * @return a reference to this DataAdapter
	 * @throws SQLException if the database could not be opened or created
	 */
    public DenaliDBAdapter open() throws SQLException
    {
    	privateLogger.logError("open()");
        // On first use this runs onCreate; when the helper's version number rises it runs
        // onUpgrade, which drops all data.
        _database = dbHelper.getWritableDatabase();
        _database.setLockingEnabled(true);
        return this;
    }
    
    
    /**
     * Records the version of the component. If the component is new, an entry in the database is created;
     * if its recorded version differs, the entry is updated; otherwise no action is done.
     * 
     * @param componentName
     * @param version
     * @return	the new row ID for a new component, the number of updated rows for an upgraded one, 0 otherwise
     */
    public long recordComponentVersion(String componentName, String version)
    {
    	privateLogger.logError("recordComponentVersion(): " + componentName + " " + version);
    	
    	ContentValues initialValues = new ContentValues();
        initialValues.put("component_name", componentName);
        initialValues.put("version", version);
    	
    	Cursor c = _database.query(true, "DataLoggerInfoTable", 
				new String[] {"rowid", "component_name", "version"}, 
				"component_name= ?", 
				new String[] {componentName}, 
				null, 
				null, 
				null, 
				null);
    	long returnValue = 0;    	
     
		if (c != null) 
		{
			c.moveToFirst();
            
            if(!c.isAfterLast())
            {
            	String currentVersion = c.getString(2);
            	
            	// Any textual difference counts as an upgrade, including a lower version string.
            	if(currentVersion.compareTo(version) != 0)
            	{
            		//version is different, update it
            		privateLogger.logError("Component has been upgraded!");
            		// The rowid in column 0 pins the update to the exact row found; the return
            		// value is the number of rows changed.
            		returnValue = _database.update("DataLoggerInfoTable", initialValues, "rowid =" + c.getInt(0), null);
            	}
            	
            }
            else
            {
            	privateLogger.logError("New component!");
            	// Returns the new row ID, or -1 if the insert failed.
            	returnValue = _database.insert("DataLoggerInfoTable", null, initialValues);
            }
            c.close();
		}
		else
		{
			privateLogger.logEvent("Error writing component version!");
		}
    	// 0 covers both an unchanged version and an unreadable cursor, so the return value alone
    	// does not tell them apart.
    	return returnValue;
    }
 
    /**
     * Updates the timestamp for the requested component
     * @param componentName
     * @param timestamp
     */
    public void updateComponentTimestamp(String componentName, long timestamp)
    {
    	privateLogger.logError("updateComponentTimestamp(): " + componentName + " " + timestamp);
    	Cursor c = _database.query(true, "DataLoggerInfoTable", 
    			new String[] {"rowid", "component_name", "version", "timestamp"}, 
				"component_name= ?", 
				new String[] {componentName}, 
				null, 
				null, 
				null,
				null);

	    if (c != null) 
	    {
	    	try
	    	{
		    	c.moveToFirst();
					
		    	if(!c.isAfterLast())
		    	{
		    		// The row is rewritten with its existing version from column 2, so only the
		    		// timestamp actually changes.
		    		ContentValues updateTimestampValue = new ContentValues();
		    		updateTimestampValue.put("component_name", componentName);
		    		updateTimestampValue.put("version", c.getString(2));
		    		updateTimestampValue.put("timestamp", timestamp);
		    		
		    		_database.update("DataLoggerInfoTable", updateTimestampValue, "rowid =" + c.getInt(0), null);
				}
				else
				{
					privateLogger.logEvent("Component " + componentName + " has not properly registered!");
				}
	    	}
	        catch(SQLiteException e)
	        {
	        	privateLogger.logEvent("Error udpating timestamp! " + e.getMessage());
	        }
	        finally
	        {
	        	c.close();
	        }
			
			// Fires whenever a cursor was obtained, even if the component was not registered or
			// the update threw.
			notifier.DatabaseChanged(componentName);
			return;
	    }
	    privateLogger.logEvent("Error udpating timestamp!");
    }
            
    private static final class DatabaseHelper extends SQLiteOpenHelper 
    {      
        DatabaseHelper(Context context) 
        {
            // Raising this version makes onUpgrade drop the table and all recorded versions and
            // timestamps.
            super(context, "Denali", null, 1);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) 
        {
        	privateLogger.logError("Creating common database tables.");
        	
        	DBUtil.recreate(db, "DataLoggerInfoTable", DenaliContextEngineConstants.DataLoggerInfoTableSchema);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            privateLogger.logError("Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            
            // After the drop every component is treated as new, so its next recordComponentVersion
            // call inserts a fresh row.
            db.execSQL("DROP TABLE IF EXISTS DataLoggerInfoTable");
            onCreate(db);
        }
    }
}
