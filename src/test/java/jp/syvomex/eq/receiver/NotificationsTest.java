package jp.syvomex.eq.receiver;

import static jp.syvomex.eq.activity.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.CMActivity;
import jp.syvomex.eq.activity.ServerRule;
import jp.syvomex.eq.helper.movie.SetMovieConfigHelper;
import jp.syvomex.eq.service.NewsNotifIntentService;
import jp.syvomex.eq.service.WidgetService;
import jp.syvomex.eq.util.MyPreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;


/** Widgets, the news and promotion alarms and push messages, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final MyPreferenceManager pref = new MyPreferenceManager();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	@Rule
	public final ServerRule server = new ServerRule();

	private void runService(Intent started) {
		assertEquals(WidgetService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(WidgetService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void placedWidgetShowsThePointsFromTheServerAndItsIconsOpenThePlayerAndTheMainScreen() {
		server.login(1234);
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int id = shadowOf(widgets).createWidget(WidgetReceiver.class, R.layout.widget);
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			runService(started);
		}

		View widget = shadowOf(widgets).getViewFor(id);
		assertEquals("1,234", ((TextView) widget.findViewById(R.id.widget_point)).getText().toString());
		assertEquals(1, (int) (Integer) pref.get("WidgetSet", app, 3));
		widget.findViewById(R.id.widget_cm_play).performClick();
		assertEquals("jp.syvomex.eq.activity.MovieActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		widget.findViewById(R.id.widget_home).performClick();
		assertEquals(CMActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		new WidgetReceiver().onDeleted(app, new int[] {id});
		assertEquals(-1, (int) (Integer) pref.get("WidgetSet", app, 3));
	}

	@Test
	public void miniWidgetUpdatesOnThePointBroadcastWithTheServersPointsForANewDevice() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int id = shadowOf(widgets).createWidget(WidgetMiniReceiver.class, R.layout.widget_mini);
		shadowOf(app).clearStartedServices();
		new WidgetMiniReceiver().onReceive(app, new Intent(app, WidgetMiniReceiver.class).setAction("updatePoint1"));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(1, started.getIntExtra("WIDGETSIZE", 0));
		runService(started);

		assertEquals("  0", ((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.mini_widget_point)).getText().toString());
		assertEquals(0, (int) (Integer) pref.get("POINTS", app, 3));
	}

	@Test
	public void newsAlarmPostsTheNewsNotificationThatOpensTheArticle() throws Exception {
		pref.set("MORNING_NEWS", 2, app, 3);
		new UpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NewsNotifIntentService.class.getName(), fired.getComponent().getClassName());

		NewsNotifIntentService service = Robolectric.buildService(NewsNotifIntentService.class, fired).create().get();
		Method handle = NewsNotifIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(service, fired);

		Notification n = shadowOf(notifications).getNotification(0);
		assertEquals("Local team wins the final", shadowOf(n).getContentText());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(CMActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(1, tap.getIntExtra("page", 0));
		assertEquals("https://news.video-service.example/a/2", tap.getStringExtra("newsUrl"));
	}

	@Test
	public void promotionAlarmPostsTheServersMessage() throws Exception {
		new PromoteAlarmReceiver().onReceive(app, new Intent(app, PromoteAlarmReceiver.class));
		waitFor(() -> shadowOf(notifications).getNotification(0) != null);

		Notification n = shadowOf(notifications).getNotification(0);
		assertEquals("New CMs are waiting for you", shadowOf(n).getContentTitle());
		assertEquals(CMActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	private static Intent push(String json) throws Exception {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", URLEncoder.encode(json, "UTF-8"));
	}

	@Test
	public void pushMessagePostsANotificationAndALiveOneOpensTheLive() throws Exception {
		new EQCloudReceiver().onReceive(app, push("{\"gcm\":{\"type\":1,\"notif\":{\"tick\":\"EQ\",\"ttl\":\"Hello\",\"txt\":\"New CMs\"}}}"));
		Notification plain = shadowOf(notifications).getNotification(0);
		assertEquals("Hello", shadowOf(plain).getContentTitle());
		assertNull(plain.contentIntent);

		new EQCloudReceiver().onReceive(app, push("{\"gcm\":{\"type\":1,\"notif\":{\"tick\":\"EQ\",\"ttl\":\"Live\",\"txt\":\"On air\"},"
				+ "\"live\":{\"k\":77,\"hn\":\"Mika\",\"hp\":\"mika.png\"}}}"));
		Notification live = shadowOf(notifications).getNotification(1);
		Intent tap = shadowOf(live.contentIntent).getSavedIntent();
		assertEquals(100, tap.getIntExtra("page", 0));
		assertEquals(77L, tap.getLongExtra("k", 0));
		assertEquals("Mika", tap.getStringExtra("hn"));
	}

	@Test
	public void pushRegistrationErrorsRegisterAgainAndAreCounted() {
		new EQCloudReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals(0, (int) (Integer) pref.get("eqCloudErr", app, 3));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void bootRefreshesTheWidgetsStartsTheServiceAndArmsTheAlarms() {
		pref.set("WidgetSet", 1, app, 3);
		pref.set("NIGHT_NEWS", 1, app, 3);
		new SetMovieConfigHelper(app).insert(1, 0, 1, 10);
		new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

		boolean widget = false;
		for (Intent b : shadowOf(app).getBroadcastIntents()) {
			widget |= "widgetUpdate2".equals(b.getAction()) && b.getComponent().getClassName().equals(WidgetReceiver.class.getName());
		}
		assertTrue(widget);
		assertEquals("jp.syvomex.eq.service.MovieService", shadowOf(app).getNextStartedService().getComponent().getClassName());
		StringBuilder armed = new StringBuilder();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent fires = shadowOf(a.operation).getSavedIntent();
			armed.append(fires.getComponent().getShortClassName()).append(' ').append(fires.getAction()).append(';');
		}
		assertTrue(armed.toString(), armed.toString().contains(".service.NewsNotifIntentService null;"));
		assertTrue(armed.toString(), armed.toString().contains(".receiver.AllReceiver EQ_GET_MOVIE;"));
	}

	@Test
	public void installReferrerIsKeptAndTheServiceStarted() {
		new SetMovieConfigHelper(app).insert(1, 0, 1, 10);
		new InstallReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad1"));
		assertEquals("utm_source=ad1", pref.get("INSTALL_REF", app, 5));
		assertEquals("jp.syvomex.eq.service.MovieService", shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
