package com.qualcomm.denali.contextEngineService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.qualcomm.denali.contextEngineService.ChargingStatePluginImpl.ChargingStateQueryServiceHelper;
import com.qualcomm.denali.contextEngineService.ChargingStatePluginImpl.ChargingStateQueryServiceHelper.ChargeEvent;
import com.qualcomm.denali.contextEngineService.ChargingStatePluginImpl.ChargingStateQueryServiceHelper.TimeInterval;
import com.qualcomm.denali.cxsinterface.BluetoothDevicesQueryResult;
import com.qualcomm.denali.cxsinterface.ContactsQueryResult;
import com.qualcomm.denali.cxsinterface.DenaliLocation;
import com.qualcomm.denali.cxsinterface.WifiAccessPointsQueryResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The loggers the engine starts, fed by platform broadcasts and providers, and their queries.
 */
public class DenaliLoggersTest extends DenaliEngineHarness {
	static final DenaliLocation ANY = com.qualcomm.denali.cxsinterface.DenaliContextEngineServiceConstants.AnyPOI;
	static final com.qualcomm.denali.cxsinterface.DenaliTimeWindow ANYTIME = com.qualcomm.denali.cxsinterface.DenaliContextEngineServiceConstants.AnyTimeWindow;
	static final DenaliLocation NOWHERE = new DenaliLocation(0, 0);

	@Test
	public void chargingChangesAreLoggedAndPruned() {
		for (int plugged : new int[] { 2, 2, 0, 4 }) {
			broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
		}
		assertEquals(3, rows("ChargingStateTable"));

		ChargingStatePluginImpl charging = plugin("ChargingStatePluginImpl");
		onDenali(() -> {
			charging.setConfig(new String[][] { { "logSize", "2" }, { "computeRunTime", "-1" } });
			charging.process();
		});
		DenaliDBAdapter db = new DenaliDBAdapter(app, name -> { }).open();
		Vector<ChargeEvent> history = ChargingStateQueryServiceHelper.CacheChargeStateHistory(db);
		db.close();
		assertEquals(2, history.size());
		assertEquals(0, history.get(0).nChargeState);
		assertEquals(4, history.get(1).nChargeState);
	}

	@Test
	public void everyPluggedStateCountsAsCharging() {
		assertEquals(500 + 200, chargingSeconds(new int[][] { { 1000, 4 }, { 1500, 0 }, { 1800, 8 } }));
	}

	@Test
	public void switchingChargersKeepsTheChargingSpan() {
		assertEquals(500, chargingSeconds(new int[][] { { 1000, 2 }, { 1200, 1 }, { 1500, 0 } }));
	}

	/** Charging seconds in the interval 900-2000 of the given (timestamp, charge state) changes. */
	private static int chargingSeconds(int[][] changes) {
		Vector<ChargeEvent> events = new Vector<>();
		for (int[] e : changes) {
			ChargeEvent event = new ChargeEvent();
			event.nTimestamp = e[0];
			event.nChargeState = e[1];
			events.add(event);
		}
		return ChargingStateQueryServiceHelper.CalculateChargeTime(events, 0, new TimeInterval(900, 2000)).nChargingSeconds;
	}

	@Test
	public void timeOfWeekIsCountedInLocalTime() {
		Calendar sunday = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
		sunday.clear();
		sunday.set(2026, Calendar.DECEMBER, 13, 0, 0, 0);
		long seconds = sunday.getTimeInMillis() / 1000L;
		assertEquals(0, CommonUtils.GetTOW(seconds));
		assertEquals(CommonUtils.SECONDS_PER_WEEK - 60, CommonUtils.GetTOW(seconds - 60));
	}

	/** Call log, messages and contacts, from an in-memory database. */
	public static class Telephony extends ContentProvider {
		static SQLiteDatabase rows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			String table = uri.getAuthority().equals("call_log") ? "calls" : uri.getAuthority().equals("sms") ? "sms" : "data";
			return rows.query(table, projection, selection, args, null, null, sortOrder);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		static void add(String table, Object... row) {
			String[] columns = table.equals("calls") ? new String[] { "number", "type", "date" }
					: table.equals("sms") ? new String[] { "address", "type", "date" } : new String[] { "contact_id", "lookup", "data1", "mimetype" };
			ContentValues values = new ContentValues();
			for (int i = 0; i < columns.length; i++) {
				values.put(columns[i], String.valueOf(row[i]));
			}
			rows.insert(table, null, values);
		}
	}

	@Test
	public void callsAndMessagesRankContactsAndNumbers() {
		Telephony.rows = SQLiteDatabase.create(null);
		Telephony.rows.execSQL("CREATE TABLE calls (number TEXT, type INTEGER, date INTEGER)");
		Telephony.rows.execSQL("CREATE TABLE sms (address TEXT, type INTEGER, date INTEGER)");
		Telephony.rows.execSQL("CREATE TABLE data (contact_id INTEGER, lookup TEXT, data1 TEXT, mimetype TEXT)");
		for (String authority : new String[] { "call_log", "sms", "com.android.contacts" }) {
			Robolectric.setupContentProvider(Telephony.class, authority);
		}
		String phone = "vnd.android.cursor.item/phone_v2";
		Telephony.add("data", 7, "alice-key", "+81 90-1111-2222", phone);
		Telephony.add("data", 8, "bob-key", "090-3333-4444", phone);
		long hour = 3600 * 1000L;
		long now = System.currentTimeMillis();
		Telephony.add("calls", "+819011112222", 1, now - hour);
		Telephony.add("calls", "+819011112222", 2, now - 2 * hour);
		Telephony.add("calls", "09033334444", 3, now - 3 * hour);
		Telephony.add("calls", "0120000000", 1, now - 4 * hour);
		Telephony.add("calls", "+819011112222", 1, now - 40 * 24 * hour);
		Telephony.add("sms", "09033334444", 1, now - hour);
		Telephony.add("sms", "09033334444", 2, now - 2 * hour);
		Telephony.add("sms", "+819011112222", 1, now - 3 * hour);

		ContactsPluginImpl contacts = plugin("ContactsPluginImpl");
		onDenali(() -> {
			contacts.setConfig(new String[][] { { "computeRunTime", "-1" } });
			contacts.process();
		});

		ContactsQueryResult calls = contacts.get_contactsQueryService().GetTopContactsByNumberOfCalls(7, ANY, ANYTIME, -1);
		assertEquals(2, calls.results.length);
		assertEquals(7, calls.results[0].nContactId);
		assertEquals("alice-key", calls.results[0].lookupKey);
		assertEquals(2, calls.results[0].nNumInteractions);
		ContactsQueryResult messages = contacts.get_contactsQueryService().GetTopContactsByNumberOfMessages(0x18, ANY, ANYTIME, 1);
		assertEquals(1, messages.results.length);
		assertEquals(8, messages.results[0].nContactId);
		assertEquals(2, messages.results[0].nNumInteractions);
		ContactsQueryResult numbers = contacts.get_phoneNumbersQueryService().GetTopPhoneNumbersByNumberOfInteractions(ANY, ANYTIME, -1);
		assertEquals(3, numbers.results.length);
		assertEquals("819011112222", numbers.results[0].phoneNumber);
		assertEquals(3, numbers.results[0].nNumInteractions);

		assertEquals(3, contacts.get_contactsQueryService().GetTopContactsByNumberOfCalls(7, NOWHERE, ANYTIME, -1).nStatus);
	}

	void bluetooth(BluetoothAdapter adapter, String action, String address, String name) {
		Intent intent = new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(address));
		if (name != null) {
			intent.putExtra(BluetoothDevice.EXTRA_NAME, name).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40);
		}
		broadcast(intent);
	}

	@Test
	public void bluetoothScansAndConnectionsRankDevicesUntilTruncated() throws InterruptedException {
		BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		assertTrue(adapter.isDiscovering());
		String car = "00:11:22:33:44:55";
		bluetooth(adapter, BluetoothDevice.ACTION_FOUND, car, "Car");
		bluetooth(adapter, BluetoothDevice.ACTION_FOUND, car, "Car");
		String watch = "66:77:88:99:AA:BB";
		bluetooth(adapter, BluetoothDevice.ACTION_FOUND, watch, "Watch");
		bluetooth(adapter, BluetoothDevice.ACTION_ACL_CONNECTED, car, null);
		bluetooth(adapter, BluetoothDevice.ACTION_ACL_CONNECTED, watch, null);
		Thread.sleep(1100);
		bluetooth(adapter, BluetoothDevice.ACTION_ACL_DISCONNECTED, car, null);

		BluetoothDevicesQueryImpl devices = plugin("BluetoothDevicesQueryImpl");
		BluetoothDevicesQueryResult scanned = devices.GetTopBluetoothDevicesByTimesScanned(ANY, ANYTIME, -1);
		assertEquals(2, scanned.results.length);
		assertEquals("Car", scanned.results[0].name);
		assertEquals(2, scanned.results[0].count);
		BluetoothDevicesQueryResult connected = devices.GetTopBluetoothDevicesByTimesConnected(ANY, ANYTIME, -1);
		assertEquals(2, connected.results.length);
		// The car's disconnect ended the car's connection, not the watch's.
		DenaliDBAdapter db = new DenaliDBAdapter(app, name -> { }).open();
		Cursor ended = db._database.rawQuery("SELECT address FROM BluetoothConnectionTable c, BluetoothInfoTable i"
				+ " WHERE c.infoRow = i.rowid AND connectionEnd > connectionStart", null);
		assertTrue(ended.moveToFirst());
		assertEquals(car, ended.getString(0));
		assertEquals(1, ended.getCount());
		ended.close();
		db.close();
		assertNull(devices.GetTopBluetoothDevicesByTimesScanned(NOWHERE, ANYTIME, -1));

		Thread.sleep(1000);
		BluetoothLogger logger = plugin("BluetoothLogger");
		onDenali(() -> {
			logger.setConfig(new String[][] { { "logTimeWindow", "0" }, { "LogTruncateRunTimeMS", "-1" } });
			logger.process();
		});
		assertEquals(0, devices.GetTopBluetoothDevicesByTimesScanned(ANY, ANYTIME, -1).results.length);
		assertEquals(0, devices.GetTopBluetoothDevicesByTimesConnected(ANY, ANYTIME, -1).results.length);
	}

	ScanResult accessPoint(String ssid, String bssid) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = bssid;
		result.level = -50;
		return result;
	}

	@Test
	public void wifiScansAndConnectionsRankAccessPoints() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		String home = "aa:aa:aa:aa:aa:01";
		shadowOf(wifi).setScanResults(Arrays.asList(accessPoint("home-net", home), accessPoint("cafe", "aa:aa:aa:aa:aa:02")));
		broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(wifi).setScanResults(Collections.singletonList(accessPoint("home-net", home)));
		broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID(home);
		shadowOf(wifi).setConnectionInfo(info);
		broadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.COMPLETED));
		broadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.DISCONNECTED));

		WIFIAccessPointsQueryImpl accessPoints = plugin("WIFIAccessPointsQueryImpl");
		WifiAccessPointsQueryResult scanned = accessPoints.GetTopWifiAccessPointsByTimesScanned(ANY, ANYTIME, -1);
		assertEquals(2, scanned.results.length);
		assertEquals("home-net", scanned.results[0].SSID);
		assertEquals(2, scanned.results[0].count);
		WifiAccessPointsQueryResult connected = accessPoints.GetTopWifiAccessPointsByTimesConnected(ANY, ANYTIME, -1);
		assertEquals(1, connected.results.length);
		assertEquals(home, connected.results[0].address);
		assertNull(accessPoints.GetTopWifiAccessPointsByTimesConnected(NOWHERE, ANYTIME, -1));
	}

}
