package com.qualcomm.denali.contextEngineService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.qualcomm.denali.cxsinterface.DenaliContextEngineServiceConstants;
import com.qualcomm.denali.cxsinterface.DenaliLocation;
import com.qualcomm.denali.cxsinterface.PointOfInterestInfo.PointOfInterestVisit;
import com.qualcomm.denali.cxsinterface.PointsOfInterestQueryResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The engine as its service starts it: the shipped configuration, the plugins and their queries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DenaliEngineTest {
	static final String PKG = "com.qualcomm.denali.contextEngineService.";
	static final double[] HOME = { 35.6800, 139.7600 };
	static final double[] WORK = { 35.7000, 139.8000 };

	Application app;
	DenaliContextEngineService service;

	@Before
	public void startEngine() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(DenaliContextEngineService.class);
		onDenali(() -> { });
	}

	@After
	public void stopEngine() {
		service.onDestroy();
	}

	/** Runs work on the Denali thread and waits for it, rethrowing what it throws. */
	void onDenali(Runnable work) {
		CountDownLatch done = new CountDownLatch(1);
		AtomicReference<Throwable> failure = new AtomicReference<>();
		service.runOnDenaliThread(() -> {
			try {
				work.run();
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				done.countDown();
			}
		});
		try {
			assertTrue(done.await(20, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure.get() != null) {
			throw new AssertionError(failure.get());
		}
	}

	@SuppressWarnings("unchecked")
	<T> T plugin(String name) {
		return (T) service.getPlugin(PKG + name);
	}

	void fix(double[] place, long timeMs) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(place[0]);
		location.setLongitude(place[1]);
		location.setAccuracy(20);
		location.setTime(timeMs);
		// The platform spaces deliveries by the requested interval on this clock.
		location.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(timeMs));
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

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
}
