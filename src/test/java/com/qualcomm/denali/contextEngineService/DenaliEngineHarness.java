package com.qualcomm.denali.contextEngineService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import com.dorrizo.usercontext.service.GimbalService;
import com.zalsavo.faar.service.util.ServiceSettings;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Starts the engine from its service, as the app does, and waits for its thread. The engine takes
 * its fixes from the context SDK's service, which runs beside it as in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class DenaliEngineHarness {
	static final String PKG = "com.qualcomm.denali.contextEngineService.";
	static final double[] HOME = { 35.6800, 139.7600 };
	static final double[] WORK = { 35.7000, 139.8000 };

	TimeZone zone;
	Application app;
	DenaliContextEngineService service;
	ServiceController<GimbalService> context;

	@Before
	public void startEngine() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		locations.setLocationEnabled(true);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Intent bind = new Intent(ServiceSettings.CONTEXT_SERVICE_ACTION).setPackage(app.getPackageName());
		context = Robolectric.buildService(GimbalService.class, bind).create();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, GimbalService.class), context.get().onBind(bind));
		service = Robolectric.setupService(DenaliContextEngineService.class);
		onDenali(() -> { });
		// The engine's bind to the context service connects on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopEngine() {
		if (service != null) {
			service.onDestroy();
		}
		context.destroy();
		TimeZone.setDefault(zone);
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	int rows(String table) {
		DenaliDBAdapter db = new DenaliDBAdapter(app, name -> { }).open();
		Cursor c = db._database.rawQuery("SELECT COUNT(*) FROM " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	/** Waits for the work the engine posted to itself. */
	void settle() {
		onDenali(() -> { });
		onDenali(() -> { });
	}
}
