package com.qualcomm.denali.contextEngineService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.wifi.ScanResult;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.qualcomm.denali.contextEngineService.dataAbstraction.WifiListener;
import com.qualcomm.denali.contextEngineService.dataAbstraction.WifiManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/** DenaliContextEnginePlugin Interface Implementation For Wi-Fi: the tables WIFIAccessPointsQueryImpl reads. */
public class WifiLogger extends DenaliContextEngineRecurringTask implements DenaliContextEnginePlugin {

    public static final String COMPONENT_NAME = "WifiLogger";
    public static final TaggedLogger privateLogger = LoggerFactory.getLogger(WifiLogger.class.getName());

    /**
     * Writes scan results and connections; a connection row is open (its end updated) until the
     * network changes or disconnects.
     */
    private class WifiEventListener implements WifiListener {
        private long openRow = -1;
        private String openBssid;

        @Override
        public final void onScanResultsAvailable(final List<ScanResult> scanResults) {
            long scanTimestamp = System.currentTimeMillis() / 1000;
            for (ScanResult scanResult : scanResults) {
                DBUtil.insert(dbAdapter._database, "WifiScanTable", new DBUtil.ContentValue[] {
                        new DBUtil.ContentValue<Long>("infoRow", infoRow(scanResult.BSSID, scanResult.SSID)),
                        new DBUtil.ContentValue<Long>("scanTimestamp", scanTimestamp),
                        new DBUtil.ContentValue<Integer>("scanLevel", scanResult.level),
                        new DBUtil.ContentValue<Long>("scanTimestampTow", CommonUtils.GetTOW(scanTimestamp)) });
            }
            dbAdapter.updateComponentTimestamp(COMPONENT_NAME, scanTimestamp);
        }

        @Override
        public final void onNetworkStateChanged(final WifiListener.NetworkState state, final String bssid) {
            long now = System.currentTimeMillis() / 1000;
            boolean connected = state == WifiListener.NetworkState.CONNECTED && bssid != null;
            if (openRow >= 0) {
                ContentValues end = new ContentValues();
                end.put("connectionEnd", now);
                end.put("connectionEndTow", CommonUtils.GetTOW(now));
                dbAdapter._database.update("WifiConnectionTable", end, "rowid = ?", new String[] { Long.toString(openRow) });
                if (connected && bssid.equals(openBssid)) {
                    return;
                }
                openRow = -1;
            }
            if (connected) {
                ContentValues start = new ContentValues();
                start.put("infoRow", infoRow(bssid, null));
                start.put("connectionStart", now);
                start.put("connectionEnd", now);
                start.put("connectionStartTow", CommonUtils.GetTOW(now));
                start.put("connectionEndTow", CommonUtils.GetTOW(now));
                openRow = dbAdapter._database.insert("WifiConnectionTable", null, start);
                openBssid = bssid;
            }
            dbAdapter.updateComponentTimestamp(COMPONENT_NAME, now);
        }

        /**
         * The WifiTable row of an access point, added when new; a known SSID replaces the stored one.
         */
        private long infoRow(String bssid, String ssid) {
            Cursor row = dbAdapter._database.query("WifiTable", new String[] { "rowid", "ssid" }, "bssid = ?", new String[] { bssid }, null, null, null);
            try {
                if (row.moveToFirst()) {
                    if (ssid != null && !ssid.equals(row.getString(1))) {
                        ContentValues name = new ContentValues();
                        name.put("ssid", ssid);
                        dbAdapter._database.update("WifiTable", name, "rowid = ?", new String[] { Long.toString(row.getLong(0)) });
                    }
                    return row.getLong(0);
                }
            } finally {
                row.close();
            }
            ContentValues info = new ContentValues();
            info.put("bssid", bssid);
            info.put("ssid", ssid);
            return dbAdapter._database.insert("WifiTable", null, info);
        }
    }

    private final DenaliContextEngineRecurringTask truncateTask = new DenaliContextEngineRecurringTask() {
        @Override
        public boolean Run() {
            return BluetoothLogTruncateTask.truncate(dbAdapter, "WifiScanTable", "WifiConnectionTable", configValues.get("logTimeWindow"));
        }
    };

    DenaliDBAdapter dbAdapter;

    final Map<String, Integer> configValues = new HashMap<String, Integer>();

    private WifiEventListener listener;

    public WifiLogger() {
        super();
        _taskRunTimeParam = -1L;
    }

    private void applyConfig() {
        _taskRunIntervalMS = configValues.get("logIntervalMS");
        truncateTask._taskRunIntervalMS = configValues.get("LogTruncateIntervalMS");
        truncateTask._taskRunTimeParam = configValues.get("LogTruncateRunTimeMS");
        if (this.isRunning()) {
            this.Stop();
            this.Start();
        }
    }

    @Override
    public long ProcessTask() {
        return Math.min(super.ProcessTask(), truncateTask.ProcessTask());
    }

    @Override
    public boolean Run() {
        WifiManager.theWifiManager().startScan();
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
        listener = new WifiEventListener();

        configValues.put("logIntervalMS", 1800000);
        // seconds, like BluetoothLogger's
        configValues.put("logTimeWindow", 30 * 24 * 60 * 60);
        configValues.put("LogTruncateRunTimeMS", 0);
        configValues.put("LogTruncateIntervalMS", 86400000);

        this.dbAdapter = dbAdapter;

        String ver = dbAdapter.getComponentVersion(COMPONENT_NAME);
        if (ver == null || !ver.equals("1.0.0a1")) {
            try {
                DBUtil.recreate(this.dbAdapter._database, "WifiTable", DenaliContextEngineConstants.WifiTableSchema);
                DBUtil.recreate(this.dbAdapter._database, "WifiScanTable", DenaliContextEngineConstants.WifiScanTableSchema);
                DBUtil.recreate(this.dbAdapter._database, "WifiConnectionTable", DenaliContextEngineConstants.WifiConnectionTableSchema);
            } catch (SQLiteException e) {
                privateLogger.logEvent("Error in recreating the wifi tables", e);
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
        for (String[] value : cxsConfig) {
            configValues.put(value[0].trim(), Integer.valueOf(value[1].trim()));
        }
        if (cxsConfig.length > 0)
            applyConfig();
    }

    @Override
    public void start() {
        WifiManager.theWifiManager().registerListener(listener);
        this.Start();
    }

    @Override
    public void stop() {
        this.Stop();
        WifiManager.theWifiManager().unregisterListener(listener);
    }
}
