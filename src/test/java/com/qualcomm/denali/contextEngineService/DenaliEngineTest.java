package com.qualcomm.denali.contextEngineService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.qualcomm.denali.cxsinterface.DenaliContextEngineServiceConstants;
import com.qualcomm.denali.cxsinterface.DenaliLocation;
import com.qualcomm.denali.cxsinterface.PointOfInterestInfo.PointOfInterestVisit;
import com.qualcomm.denali.cxsinterface.PointsOfInterestQueryResult;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

/**
 * The engine as its service starts it: the shipped configuration, positions becoming places, and
 * reconfiguration.
 */
public class DenaliEngineTest extends DenaliEngineHarness {

	@Test
	public void engineStartsTheShippedPluginsAndSchedulesProcessing() {
		for (String name : Arrays.asList("PositionLogger", "VUInferenceEngine", "PointsOfInterestQueryImpl", "ChargingStatePluginImpl",
				"ContactsPluginImpl", "BluetoothLogger", "BluetoothDevicesQueryImpl", "WifiLogger", "WIFIAccessPointsQueryImpl")) {
			assertNotNull(name, plugin(name));
		}
		assertNull(plugin("ExamplePluginImpl"));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		long next = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
		assertTrue(next >= System.currentTimeMillis() + 29 * 60 * 1000L);
		assertNotNull(shadowOf(service).getLastForegroundNotification());
	}

	@Test
	public void destroyingTheServiceStopsThePlugins() {
		assertTrue(shadowOf(app).getRegisteredReceivers().size() > 0);
		service.onDestroy();
		service = null;
		// Of the engine's receivers, only the manifest's heartbeat receiver stays.
		assertEquals(Collections.singletonList(AlarmReceiver.class), shadowOf(app).getRegisteredReceivers().stream()
				.map(wrapper -> wrapper.broadcastReceiver.getClass())
				.filter(type -> type.getName().startsWith("com.qualcomm.")).collect(Collectors.toList()));
	}

	@Test
	public void positionsBecomePlacesWithVisits() {
		long t0 = (System.currentTimeMillis() / 1000L - 86400L) * 1000L;
		long step = 35 * 60 * 1000L;
		double[][] track = { HOME, HOME, HOME, HOME, WORK, WORK, WORK, HOME, HOME };
		for (int i = 0; i < track.length; i++) {
			fix(track[i], t0 + i * step);
		}
		VUInferenceEngine engine = plugin("VUInferenceEngine");
		onDenali(() -> assertTrue(engine.Run()));

		PointsOfInterestQueryImpl pois = plugin("PointsOfInterestQueryImpl");
		PointsOfInterestQueryResult top = pois.GetTopPointsOfInterest(DenaliContextEngineServiceConstants.AnyTimeWindow, 0, 3, -1);
		assertEquals(2, top.results.length);
		assertEquals(6, top.results[0].numPoints);
		assertEquals(HOME[0], top.results[0].Centroid.dLatitude, 1e-4);
		assertEquals(3, top.results[1].numPoints);
		assertEquals(6, pois.GetPointOfInterestDetails(new DenaliLocation(HOME[0], HOME[1])).numPoints);

		PointOfInterestVisit[] homeVisits = pois.getPointOfInterestVisits(top.results[0].id);
		assertEquals(2, homeVisits.length);
		long[] starts = { homeVisits[0].startTime, homeVisits[1].startTime };
		Arrays.sort(starts);
		assertEquals(t0 / 1000L, starts[0]);
		assertEquals((t0 + 7 * step) / 1000L, starts[1]);
		PointOfInterestVisit[] workVisits = pois.getPointOfInterestVisits(top.results[1].id);
		assertEquals(1, workVisits.length);
		assertEquals((t0 + 6 * step) / 1000L, workVisits[0].endTime);
	}

	@Test
	public void chargeTimeGoesToThePlaceOfTheVisit() throws InterruptedException {
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
		long plugged = System.currentTimeMillis() / 1000L * 1000L;
		long minute = 60 * 1000L;
		fix(WORK, plugged - 240 * minute);
		fix(WORK, plugged - 205 * minute);
		fix(HOME, plugged - 70 * minute);
		fix(HOME, plugged - 35 * minute);
		fix(HOME, plugged + 35 * minute);
		Thread.sleep(1100);
		VUInferenceEngine engine = plugin("VUInferenceEngine");
		onDenali(() -> assertTrue(engine.Run()));

		PointsOfInterestQueryImpl pois = plugin("PointsOfInterestQueryImpl");
		PointsOfInterestQueryResult onCharger = pois.GetTopPointsOfInterest(DenaliContextEngineServiceConstants.AnyTimeWindow, 0, 1, -1);
		assertEquals(1, onCharger.results.length);
		assertEquals(HOME[0], onCharger.results[0].Centroid.dLatitude, 1e-4);
		PointsOfInterestQueryResult offCharger = pois.GetTopPointsOfInterest(DenaliContextEngineServiceConstants.AnyTimeWindow, 0, 2, -1);
		assertEquals(1, offCharger.results.length);
		assertEquals(WORK[0], offCharger.results[0].Centroid.dLatitude, 1e-4);
	}

	@Test
	public void reconfigurationFollowsTheStoredEnableFlagsAndDropsTheDatabase() {
		service.disablePlugins(Collections.singletonList(PKG + "BluetoothLogger"));
		settle();
		assertNull(plugin("BluetoothLogger"));
		service.enablePlugins(Collections.singletonList(PKG + "ExamplePluginImpl"));
		settle();
		assertNotNull(plugin("ExamplePluginImpl"));
		assertNull(plugin("BluetoothLogger"));

		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
		Object positions = plugin("PositionLogger");
		service.disablePluginsAndDropDatabase(Collections.singletonList(PKG + "ExamplePluginImpl"));
		settle();
		assertNotSame(positions, plugin("PositionLogger"));
		assertNull(plugin("ExamplePluginImpl"));
		assertEquals(0, rows("ChargingStateTable"));
		// Only the new charging logger is left to log the change, on the new database.
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 2));
		assertEquals(1, rows("ChargingStateTable"));
	}

	@Test
	public void restartedPositionLoggerPurgesFixesOutsideTheWindow() {
		long day = 24 * 3600 * 1000L;
		long now = System.currentTimeMillis() / 1000L * 1000L;
		fix(HOME, now - 40 * day);
		fix(HOME, now - 39 * day);
		fix(WORK, now - day);
		onDenali(() -> { });
		service.disablePlugins(Collections.singletonList(PKG + "PositionLogger"));
		settle();
		service.enablePlugins(Collections.singletonList(PKG + "PositionLogger"));
		settle();

		PositionLogReader.PositionLocationFromFile log = PositionLogReader.getLocations(app);
		assertTrue(log.hasNext());
		assertEquals(now - day, log.next().location().getTime());
		assertTrue(!log.hasNext());
	}
}
