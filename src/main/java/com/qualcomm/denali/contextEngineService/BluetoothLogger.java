/*
 * Records Bluetooth activity in three tables: device identities in BluetoothInfoTable, one row per
 * sighting in BluetoothScanTable, and one row per connection in BluetoothConnectionTable, both
 * linked by the info table's rowid. BluetoothManager listener callbacks do all the writes, while
 * the recurring-task machinery calls Run at logIntervalMS to start a new scan and drives a
 * companion truncate task on its own interval. init must come first: it creates the listener,
 * seeds default config, recreates the tables when the stored component version differs, and
 * applies the config. start then registers the listener and starts both tasks, and stop undoes
 * both steps.
 */
package com.qualcomm.denali.contextEngineService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.qualcomm.denali.contextEngineService.dataAbstraction.BluetoothListener;
import com.qualcomm.denali.contextEngineService.dataAbstraction.BluetoothManager;

import java.util.HashMap;
import java.util.Map;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/** DenaliContextEnginePlugin Interface Implementation For Bluetooth */
public class BluetoothLogger extends DenaliContextEngineRecurringTask implements DenaliContextEnginePlugin {

    /**
     * Writes Bluetooth scan and connection events to the database; run() starts a new scan.
     * connectionStarts keeps each connected device's start so its disconnect can find its row.
     */
    private class BluetoothEventListener implements Runnable, BluetoothListener {
		

        /**
         * Start times in seconds, keyed by device address, held from the CONNECTED event until the
         * next event for that address.
         */
        private final Map<String, Long> connectionStarts = new HashMap<String, Long>();
        private String address;
        private long timestamp;

        @Override
        public final void onConnectionStateChanged(final BluetoothListener.ConnectionState state, final String address) {
        	
            final boolean connected = (state == BluetoothListener.ConnectionState.CONNECTED);
            
            if (connected) {
            	connectionStarts.put(address, System.currentTimeMillis() / 1000);
            }
            this.address = address;
            // A CONNECTED event reads back the start just stored; any other state removes it. If
            // nothing was stored, the current time is used instead, and the update below then
            // matches no row.
            Long start = connected ? connectionStarts.get(address) : connectionStarts.remove(address);
            this.timestamp = (start != null) ? start : System.currentTimeMillis() / 1000;
            
            // Only devices already present in BluetoothInfoTable (added by a scan) get connection
            // rows; unknown addresses write nothing.
            Cursor devId = dbAdapter._database.query(true, "BluetoothInfoTable", new String[] { "rowid" }, "address= ?", new String[] { String.valueOf(this.address) }, null, null, null,
                    null);

            devId.moveToFirst();
            if (!devId.isAfterLast()) {
                ContentValues valueSet = new ContentValues();
                valueSet.put("infoRow", devId.getInt(0));
                valueSet.put("connectionStart", this.timestamp);
                long currentTimeStamp = System.currentTimeMillis() / 1000;
                // connectionEnd is always the current time. Example: connect at 1000 inserts start
                // 1000 and end 1000; disconnect at 1300 rewrites end to 1300.
                valueSet.put("connectionEnd", currentTimeStamp);

                valueSet.put("connectionStartTow", CommonUtils.GetTOW(this.timestamp));
                valueSet.put("connectionEndTow", CommonUtils.GetTOW(currentTimeStamp));
                try {
                    // a new connection inserts a row, a disconnection updates the end of that row
                    if (connected)
                        dbAdapter._database.insert("BluetoothConnectionTable", null, valueSet);
                    else {
                        // The row is found by device rowid plus the saved start, so the disconnect
                        // updates the same row its connect inserted.
                        dbAdapter._database.update("BluetoothConnectionTable", valueSet, "infoRow =" + devId.getInt(0) + " AND connectionStart= " + this.timestamp, null);
                    }
                } catch (SQLiteException e) {
                	privateLogger.logEvent("Error in getting the Bluetooth connection table", e);
                }
               
                long scanTimestamp = System.currentTimeMillis() / 1000;
                // The component timestamp advances only when the device was known.
                dbAdapter.updateComponentTimestamp(COMPONENT_NAME, scanTimestamp);
            }
            
            
            devId.close();
        }

        @Override
        public final void onDeviceFound(final String address, final String name, final short level) {
            
            long scanTimestamp = System.currentTimeMillis() / 1000;

            Cursor devId = dbAdapter._database.query(true, "BluetoothInfoTable", new String[] { "rowid", "name" }, "address= ?",
                    new String[] { String.valueOf(address) }, null, null, null, null);

            devId.moveToFirst();
            if (!devId.isAfterLast()) {
                int n = devId.getColumnIndex("name");
                String dbname = devId.getString(n);
                // The name is rewritten only when it changed, and a switch between null and
                // non-null counts as a change.
                if ((dbname == null && name != null) || (dbname != null && (name == null || dbname.compareTo(name) != 0))) {
                    ContentValues valueSet = new ContentValues();
                    valueSet.put("address", address);
                    valueSet.put("name", name);
                    dbAdapter._database.update("BluetoothInfoTable", valueSet, "rowid =" + devId.getInt(0), null);
                }
            } else {
                // A new device is inserted and then queried again by address to get the rowid that
                // the scan row below needs.
                DBUtil.insert(dbAdapter._database, "BluetoothInfoTable", new DBUtil.ContentValue[] { new DBUtil.ContentValue<String>("address", address),
                        new DBUtil.ContentValue<String>("name", name) });
                devId.close();
                devId = dbAdapter._database.query(true, "BluetoothInfoTable", new String[] { "rowid" }, "address= ?", new String[] { String.valueOf(address) }, null, null,
                        null, null);
                devId.moveToFirst();
            }
            
            // Every sighting adds a scan row with its signal level and the time-of-week value of
            // its timestamp.
            DBUtil.insert(dbAdapter._database, "BluetoothScanTable", new DBUtil.ContentValue[] { new DBUtil.ContentValue<Integer>("infoRow", devId.getInt(0)),
                    new DBUtil.ContentValue<Long>("scanTimestamp", scanTimestamp), new DBUtil.ContentValue<Short>("scanLevel", level),
                    new DBUtil.ContentValue<Long>("scanTimestampTow", CommonUtils.GetTOW(scanTimestamp)) });
            devId.close();
            privateLogger.logError(String.format("Bluetooth device handling done."));
            dbAdapter.updateComponentTimestamp(COMPONENT_NAME, System.currentTimeMillis() / 1000);
        }

        @Override
        public final void run() {
            privateLogger.logError("bt start scan");
            // Only starts the scan; found devices arrive later through onDeviceFound.
            BluetoothManager.theBluetoothManager().startScan();
        }
    }

    public static final  String COMPONENT_NAME  = "BluetoothLogger";
    public static final TaggedLogger privateLogger = LoggerFactory.getLogger(BluetoothLogger.class.getName());
    /**
     * Runs alongside this task; its interval and run-time parameter come from config in
     * applyConfig.
     */
    private final DenaliContextEngineRecurringTask truncateTask = new BluetoothLogTruncateTask(this);

    DenaliDBAdapter dbAdapter;

    /**
     * Holds integers only: setConfig parses every value with Integer.valueOf, so a non-numeric
     * value throws NumberFormatException.
     */
    final Map<String, Integer> configValues = new HashMap<String, Integer>();

    private BluetoothEventListener listener;

    public BluetoothLogger() {
        super();
        _taskRunTimeParam = -1L;
    }

    private void applyConfig() {
        // The map values are unboxed, so these three keys must be present; init seeds all of them
        // before calling this.
        _taskRunIntervalMS = configValues.get("logIntervalMS");
        truncateTask._taskRunIntervalMS = configValues.get("LogTruncateIntervalMS");
        truncateTask._taskRunTimeParam = configValues.get("LogTruncateRunTimeMS");
        // The restart happens only while running, so the new intervals take effect without
        // starting a stopped logger.
        if(this.isRunning()) {
        	this.Stop(); 
        	this.Start(); // run with new interval updates
        }
    }

    @Override
    public long ProcessTask() {
        // Combines both tasks by taking the smaller of their two results.
        return Math.min(super.ProcessTask(), truncateTask.ProcessTask());
    }

    @Override
    public boolean Run() {
    	privateLogger.logError("Run()");
        // Requires init to have created the listener; the data itself is written later in the
        // callbacks.
        listener.run();

        return true;
    }

    @Override
    public void Start() {
        super.Start();
        truncateTask.Start();
    }

    @Override
    public void Stop() {
        super.Stop();
        truncateTask.Stop();
    }

    
    @Override
    public void init(final Context context, final DenaliDBAdapter dbAdapter) {
   
        listener = new BluetoothEventListener();

        // Defaults: scan every 30 minutes (1800000 ms), a 30-day logTimeWindow in seconds
        // (2592000), and truncation once a day (86400000 ms).
        configValues.put("logIntervalMS", 1800000);
        configValues.put("logTimeWindow", 30 * 24 * 60 * 60);
        configValues.put("LogTruncateRunTimeMS", 0);
        configValues.put("LogTruncateIntervalMS", 86400000);
        // Also set directly, although applyConfig at the end of init overwrites both from the map.
        truncateTask._taskRunIntervalMS = 86400000L;
        truncateTask._taskRunTimeParam = 0L;
        
        this.dbAdapter = dbAdapter;

        String ver = dbAdapter.getComponentVersion(COMPONENT_NAME);
        // A missing or different stored version drops and recreates all three tables, discarding
        // logged data; a failure is only logged and init continues.
        if (ver == null || !ver.equals("1.0.0a1")) {            
            try {
                DBUtil.recreate(this.dbAdapter._database, "BluetoothInfoTable", DenaliContextEngineConstants.BluetoothInfoTableSchema);
                DBUtil.recreate(this.dbAdapter._database, "BluetoothScanTable", DenaliContextEngineConstants.BluetoothScanTableSchema);
                DBUtil.recreate(this.dbAdapter._database, "BluetoothConnectionTable", DenaliContextEngineConstants.BluetoothConnectionTableSchema);
            } catch (SQLiteException e) {
            	privateLogger.logEvent("Error in recreating the bluetooth table", e);
            }
        }

        dbAdapter.recordComponentVersion(COMPONENT_NAME, "1.0.0a1");
        applyConfig();
    }

    @Override
    public long process() {
        return ProcessTask();
    }

    @Override
    public void setConfig(final String[][] cxsConfig) {
    	privateLogger.logError("setConfig()");
        
        final int n = cxsConfig.length;
        for (int i = 0; i < n; ++i) {
            // Keys and values are trimmed, and each pair overwrites the default, e.g.
            // {"logIntervalMS", " 600000 "} stores 600000.
            configValues.put(cxsConfig[i][0].trim(), Integer.valueOf(cxsConfig[i][1].trim()));
        }

        // An empty array leaves the schedule unchanged.
        if (n > 0)
            applyConfig();
    }

    @Override
    public void start() {
        // The listener is registered before the tasks start, so results of the first scan are
        // captured.
        BluetoothManager.theBluetoothManager().registerListener(listener);
        this.Start();
    }

    @Override
    public void stop() {
        // Tasks stop first, so no new scan starts after the listener is removed.
        this.Stop();
        BluetoothManager.theBluetoothManager().unregisterListener(listener);
    }
}
