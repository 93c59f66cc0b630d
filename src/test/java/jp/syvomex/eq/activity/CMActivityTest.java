package jp.syvomex.eq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.syvomex.eq.data.movie.NumMovie;
import jp.syvomex.eq.helper.movie.SessionHelper;
import jp.syvomex.eq.helper.movie.SetMovieConfigHelper;
import jp.syvomex.eq.tool.BootWidget;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.view.MenuList;
import server.Accounts;
import server.ReplacementServer;

/** The main screen's jobs, each through CMActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CMActivityTest {

	final Context context = RuntimeEnvironment.getApplication();
	ReplacementServer server;
	Accounts.User user;
	Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		server = new ReplacementServer();
		server.start(0);
		StartDriver.addGoogleAccount();
		user = server.accounts.create();
		user.google = StartDriver.ACCOUNT;
		user.name = "Viewer";
		new MyPreferenceManager().set("demogra", 1, context, 3);
	}

	@After
	public void tearDown() {
		server.stop();
		Locale.setDefault(locale);
	}

	CMActivity open(Intent intent) throws Exception {
		CMActivity a = (CMActivity) StartDriver.launch(intent.setClass(context, CMActivity.class));
		StartDriver.settle(a);
		return a;
	}

	CMActivity open() throws Exception {
		return open(new Intent());
	}

	/** The user logs in: a session on the server, kept by the app. */
	void logIn() {
		new SessionHelper(context).insert(server.accounts.openSession(user), 3600);
	}

	/** Taps a menu item as the user does: the header's menu, then the row. */
	void menu(CMActivity a, int item) throws Exception {
		a.showMenu();
		MenuList m = find(a.getWindow().getDecorView(), MenuList.class).get(0);
		assertEquals(View.VISIBLE, m.getVisibility());
		m.findViewById(item).performClick();
		StartDriver.settle(a);
	}

	static <T> List<T> find(View v, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (!v.isShown()) {
			return out;
		}
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(find(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return out;
	}

	static TextView text(CMActivity a, String part) {
		for (TextView t : find(a.getWindow().getDecorView(), TextView.class)) {
			if (t.getText().toString().contains(part)) {
				return t;
			}
		}
		throw new AssertionError("no text " + part + " in " + StartDriver.visibleTexts(a));
	}

	/** Taps the page's (first) push button. */
	/** Taps the control of a row or cell that shows part: the nearest clickable view around it. */
	static void tap(CMActivity a, String part) {
		View v = text(a, part);
		while (v != null) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			for (View d : find(v, View.class)) {
				if (d.hasOnClickListeners()) {
					d.performClick();
					return;
				}
			}
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		throw new AssertionError("nothing to tap at " + part);
	}

	static void push(CMActivity a) throws Exception {
		for (Button b : find(a.getWindow().getDecorView(), Button.class)) {
			if (b.getClass() == Button.class) {
				b.performClick();
				StartDriver.settle(a);
				return;
			}
		}
	}

	/** The home's point display, after going home. */
	String homePoints(CMActivity a) throws Exception {
		menu(a, MenuList.MENU_HOME);
		return StartDriver.visibleTexts(a).get(0);
	}

	Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theHomeShowsThePointsTheStoredCmsTheNewsAndTheLives() throws Exception {
		user.points = 420;
		ContentValues cm = new ContentValues();
		cm.put("movie_id", "m7");
		cm.put("title", "Fresh tea");
		cm.put("explain", "A cup a day");
		cm.put("client", "Leaf");
		new NumMovie(context, "num_movie.db", 2).getWritableDatabase().insert("num_movie", null, cm);
		Accounts.User host = server.accounts.create();
		host.name = "Hana";
		Accounts.Live live = new Accounts.Live(77, host.id);
		live.title = "Morning walk";
		live.on = true;
		server.accounts.lives.put(live.key, live);
		CMActivity a = open();
		List<String> texts = StartDriver.visibleTexts(a);
		assertTrue(texts.contains("420pt"));
		assertTrue(texts.contains(server.main.news.get(1)[0]));
		assertTrue(texts.contains("A cup a day"));
		tap(a, "Fresh tea");
		Intent play = started();
		assertEquals("jp.syvomex.eq.activity.PlayCmActivity", play.getComponent().getClassName());
		assertEquals("m7", play.getStringExtra("cm"));
		assertEquals("Leaf", play.getStringExtra("client"));
		text(a, "Morning walk");
		tap(a, "Hana");
		Intent i = started();
		assertEquals("jp.syvomex.eq.activity.LiveViewActivity", i.getComponent().getClassName());
		assertEquals(77, i.getLongExtra("k", 0));
		assertEquals(user.id, i.getLongExtra("usr", 0));
		assertEquals("Viewer", i.getStringExtra("name"));
	}

	@Test
	public void theHomePlaysTheCmsInTheMoviePlayer() throws Exception {
		tap(open(), "Play CMs");
		Intent play = started();
		assertEquals("jp.syvomex.eq.activity.MovieActivity", play.getComponent().getClassName());
		assertNull(play.getStringExtra("cm"));
	}

	@Test
	public void theHomeOpensThePointPurchase() throws Exception {
		tap(open(), "Buy points");
		assertEquals("jp.syvomex.eq.activity.BuyPointActivity", started().getComponent().getClassName());
	}

	@Test
	public void aUserWithoutProfileIsAskedForItUntilAnswered() throws Exception {
		new MyPreferenceManager().delete("demogra", context);
		tap(open(), "Profile +100pt");
		Intent ask = started();
		assertEquals("jp.syvomex.eq.activity.DemograficActivity", ask.getComponent().getClassName());
		assertEquals("392", ask.getStringExtra("wld"));
		assertFalse(StartDriver.launch(ask).isFinishing());
		new MyPreferenceManager().set("demogra", 1, context, 3);
		assertFalse(StartDriver.visibleTexts(open()).contains("Profile +100pt"));
	}

	@Test
	public void aNewsRowOpensTheArticleAndALongTapItsMenu() throws Exception {
		CMActivity a = open();
		String[] news = server.main.news.get(1);
		tap(a, news[0]);
		Intent i = started();
		assertEquals(NewsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(news[3], i.getStringExtra("newsUrl"));
		View row = text(a, news[0]);
		while (!row.isLongClickable()) {
			row = (View) row.getParent();
		}
		row.performLongClick();
		i = started();
		assertEquals(NewsLongClickActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(news[0], i.getStringExtra("midashi"));
		assertTrue(i.getIntExtra("header_height", 0) > 0);
	}

	@Test
	public void exchangeListsTheServicesAndExchangesThePointsOfALoggedInUser() throws Exception {
		user.points = 700;
		logIn();
		CMActivity a = open();
		menu(a, MenuList.MENU_EXCHANGE);
		text(a, "Gift card");
		a.exchangeClick(1);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartDriver.settle(a);
		assertEquals(0, user.points);
		assertTrue(StartDriver.visibleTexts(a).contains("0pt"));
	}

	@Test
	public void exchangeAsksALoggedOutUserToLogIn() throws Exception {
		CMActivity a = open();
		a.exchangeClick(1);
		Intent i = started();
		assertEquals("jp.syvomex.eq.activity.LoginActivity", i.getComponent().getClassName());
		assertEquals(3, i.getIntExtra("showPattern", 0));
		assertEquals(MenuList.MENU_EXCHANGE, i.getIntExtra("active", -1));
	}

	@Test
	public void theCmHistoryListsWatchedCmsAndPlaysOne() throws Exception {
		user.looked.add(new String[] {"m1", "Soda", "Acme", "2026/01/02"});
		CMActivity a = open();
		menu(a, MenuList.MENU_HISTORY);
		text(a, "Soda");
		text(a, "Acme");
		a.playOneCm("m1");
		Intent i = started();
		assertEquals("jp.syvomex.eq.activity.PlayCmActivity", i.getComponent().getClassName());
		assertEquals("m1", i.getStringExtra("cm"));
		assertEquals("Soda", i.getStringExtra("title"));
	}

	@Test
	public void coinsAreBoughtWithPointsAndListedInTheCoinHistory() throws Exception {
		Locale.setDefault(new Locale("vi", "VN"));
		user.points = 100;
		CMActivity a = open();
		menu(a, MenuList.MENU_COIN_EXCHANGE);
		push(a);
		assertEquals(1, user.coins);
		assertEquals(90, user.points);
		menu(a, MenuList.MENU_COIN_HISTORY);
		text(a, "1 coins");
		text(a, "exchange");
		assertEquals("90pt", homePoints(a));
	}

	@Test
	public void theFanListShowsTheHostsAndOpensALive() throws Exception {
		Locale.setDefault(new Locale("vi", "VN"));
		Accounts.User host = server.accounts.create();
		host.name = "Hana";
		user.fanOf.add(host.id);
		Accounts.Live live = new Accounts.Live(5, host.id);
		live.on = true;
		server.accounts.lives.put(live.key, live);
		CMActivity a = open();
		menu(a, MenuList.MENU_FANLIST);
		tap(a, "Hana");
		Intent i = started();
		assertEquals(5, i.getLongExtra("k", 0));
		assertEquals(user.id, i.getLongExtra("usr", 0));
	}

	@Test
	public void anInviteCodeGivesBothUsersTheirBonusOnce() throws Exception {
		Locale.setDefault(new Locale("vi", "VN"));
		Accounts.User friend = server.accounts.create();
		CMActivity a = open();
		menu(a, MenuList.MENU_INVITE);
		find(a.getWindow().getDecorView(), EditText.class).get(0).setText(Long.toString(friend.id, 36));
		push(a);
		assertEquals(100, user.points);
		assertEquals(100, friend.points);
		push(a);
		assertEquals(100, friend.points);
		assertEquals(a.getString(jp.syvomex.eq.R.string.main_invite_error), ShadowToast.getTextOfLatestToast());
		assertEquals("100pt", homePoints(a));
	}

	@Test
	public void settingsAreWrittenWhereUpdateReceiverAndTheMovieServiceReadThem() throws Exception {
		CMActivity a = open();
		menu(a, MenuList.MENU_SETTINGS);
		find(a.getWindow().getDecorView(), Spinner.class).get(0).setSelection(2);
		find(a.getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
		push(a);
		assertEquals(2, (int) (Integer) new MyPreferenceManager().get("MORNING_NEWS", context, 3));
		assertEquals(1, new SetMovieConfigHelper(context).getAutoPlay());
		assertEquals("jp.syvomex.eq.service.MovieService",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		boolean news = false;
		for (ShadowAlarmManager.ScheduledAlarm s : alarms.getScheduledAlarms()) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(s.triggerAtTime);
			news |= c.get(Calendar.HOUR_OF_DAY) == CMActivity.NEWS_MIN[0] + 1 && c.get(Calendar.MINUTE) == 0;
		}
		assertTrue(news);
		// the slot set to Off loses its alarm
		find(a.getWindow().getDecorView(), Spinner.class).get(0).setSelection(0);
		push(a);
		assertFalse(alarmTargets().contains("NewsNotifIntentService"));
	}

	@Test
	public void theMenuOpensTheHelpAndTheDocumentPages() throws Exception {
		CMActivity a = open();
		menu(a, MenuList.MENU_HELP);
		text(a, a.getString(jp.syvomex.eq.R.string.main_help_text));
		menu(a, MenuList.MENU_PRIVACY);
		assertTrue(started().getData().toString().endsWith("privacy.html"));
		menu(a, MenuList.MENU_HOME);
		assertTrue(StartDriver.visibleTexts(a).contains(server.main.news.get(0)[0]));
	}

	@Test
	public void logoutEndsTheSessionAndOpensTheLogin() throws Exception {
		logIn();
		CMActivity a = open();
		menu(a, MenuList.MENU_LOGOUT);
		assertTrue(server.accounts.sessions.isEmpty());
		assertNull(new SessionHelper(context).getSessionId());
		assertEquals(1, (int) (Integer) new MyPreferenceManager().get("LOGOUTED", context, 3));
		Intent i = started();
		assertEquals("jp.syvomex.eq.activity.LoginActivity", i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("showPattern", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void theIntentsItReceivesOpenTheirScreens() throws Exception {
		open(new Intent().putExtra("page", 1).putExtra("newsUrl", "https://news.video-service.example/a/9"));
		assertEquals("https://news.video-service.example/a/9", started().getStringExtra("newsUrl"));

		Accounts.Live hanas = new Accounts.Live(12, server.accounts.create().id);
		hanas.on = true;
		server.accounts.lives.put(hanas.key, hanas);
		open(new Intent().putExtra("page", 100).putExtra("k", 12L).putExtra("hn", "Hana"));
		Intent live = started();
		assertEquals("jp.syvomex.eq.activity.LiveViewActivity", live.getComponent().getClassName());
		assertEquals(12, live.getLongExtra("k", 0));
		assertEquals("Hana", live.getStringExtra("hn"));
		assertEquals(hanas.host, live.getLongExtra("hid", 0));
		assertEquals(user.id, live.getLongExtra("usr", 0));
		assertEquals("Viewer", live.getStringExtra("name"));

		CMActivity a = open(new Intent().putExtra("active", MenuList.MENU_HELP).putExtra("bootFrom", "login"));
		text(a, a.getString(jp.syvomex.eq.R.string.main_help_text));

		open(new Intent().putExtra("demogra", "finish").putExtra("wcn", "Hanoi"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Hanoi"));
	}

	@Test
	public void thePointsTheViewerAndTheCmsFollowTheirBroadcasts() throws Exception {
		CMActivity a = open();
		new BootWidget().updatePoint(context, false, 250, -1, null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StartDriver.visibleTexts(a).contains("250pt"));
		context.sendBroadcast(new Intent(ServerUrl.ACTION_LIVE_USER_INFO).putExtra("name", "Neo").putExtra("photo", "u/1.png"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Neo", a.getNickName());
		assertEquals("u/1.png", a.getIconPath());
		ContentValues cm = new ContentValues();
		cm.put("movie_id", "m8");
		cm.put("title", "Just downloaded");
		new NumMovie(context, "num_movie.db", 2).getWritableDatabase().insert("num_movie", null, cm);
		context.sendBroadcast(new Intent(ServerUrl.ACTION_DOWNLOAD_STATUS_CHANGE).setPackage(context.getPackageName()).putExtra("status", 0));
		shadowOf(Looper.getMainLooper()).idle();
		text(a, "Just downloaded");
	}

	@Test
	public void theFirstStartAddsTheShortcutTheAlarmsAndTheAgreementOnce() throws Exception {
		// the device's launcher
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.example.launcher";
		home.activityInfo.name = "com.example.launcher.Home";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		open();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		int shortcuts = 0;
		for (Intent i : sent) {
			shortcuts += "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()) ? 1 : 0;
		}
		assertEquals(1, shortcuts);
		assertEquals("com.example.launcher", sent.get(0).getPackage());
		assertEquals(List.of("AllReceiver", "PromoteAlarmReceiver"), alarmTargets());
		AlertDialog agreement = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(server.main.policy, shadowOf(agreement).getMessage().toString());
		agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, (int) (Integer) new MyPreferenceManager().get("AGREEMENT", context, 3));

		ShadowDialog.reset();
		open();
		assertEquals(List.of("AllReceiver", "PromoteAlarmReceiver"), alarmTargets());
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void anAgreementThatFailsToLoadIsNotTakenAsAccepted() throws Exception {
		server.on("assets.video-service.example", "/eqinfo/*", e -> e.status(503).text("down"));
		open();
		assertEquals(-1, (int) (Integer) new MyPreferenceManager().get("AGREEMENT", context, 3));
	}

	@Test
	public void anOutdatedVersionIsAskedToUpdate() throws Exception {
		new MyPreferenceManager().set("AGREEMENT", 1, context, 3);
		server.main.outdated.add(70205);
		open();
		AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Update", shadowOf(update).getTitle().toString());
	}

	/** The receivers the scheduled alarms go to, by simple name. */
	List<String> alarmTargets() {
		List<String> out = new ArrayList<>();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm s : alarms.getScheduledAlarms()) {
			String c = shadowOf(s.operation).getSavedIntent().getComponent().getClassName();
			out.add(c.substring(c.lastIndexOf('.') + 1));
		}
		Collections.sort(out);
		return out;
	}
}
