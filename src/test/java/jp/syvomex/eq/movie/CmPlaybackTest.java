package jp.syvomex.eq.movie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import jp.syvomex.eq.activity.AutoMoviePlayer;
import jp.syvomex.eq.activity.CMActivity;
import jp.syvomex.eq.activity.MovieActivity;
import jp.syvomex.eq.activity.PlayCmActivity;
import jp.syvomex.eq.data.movie.LogCMEvaluate;
import jp.syvomex.eq.helper.movie.CountCMPlayHelper;
import jp.syvomex.eq.helper.movie.CountDailyCMEvaluateHelper;
import jp.syvomex.eq.helper.movie.NumMovieHelper;
import jp.syvomex.eq.helper.movie.SessionHelper;
import jp.syvomex.eq.helper.movie.SetMovieConfigHelper;
import jp.syvomex.eq.receiver.AllReceiver;
import jp.syvomex.eq.receiver.RegainReceiver;
import jp.syvomex.eq.service.MovieService;
import jp.syvomex.eq.tool.ByteMixer;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.view.QuizCorrectView;
import jp.syvomex.eq.view.QuizFaultView;
import jp.syvomex.eq.view.ViewUtil;
import server.Accounts;
import server.MovieEndpoints;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CmPlaybackTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final MyPreferenceManager pref = new MyPreferenceManager();
	private ReplacementServer server;
	private MovieEndpoints movies;
	private Accounts.User user;
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new ReplacementServer();
		movies = server.movies;
		server.start(0);
		user = server.accounts.create();
		new SessionHelper(app).insert(server.accounts.openSession(user), 86400);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		server.stop();
	}

	/** Runs the main looper until the condition holds (work runs on the app's own threads). */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	private File movieFile(String id) {
		return new File(Environment.getExternalStorageDirectory(), ServerUrl.MOVIE_FOLDER + "/" + id);
	}

	private void download() throws Exception {
		app.sendBroadcast(new Intent(app, AllReceiver.class).setAction("EQ_GET_MOVIE"));
		// the job's last step sets its next run, after its finish broadcast
		await(() -> new NumMovieHelper(app).getFileSize("cm2b") > 0 && pref.get("DOWNLOADING", app, 3).equals(-1)
				&& shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm() != null);
	}

	private MovieActivity play(Intent intent) throws Exception {
		ActivityController<MovieActivity> c = Robolectric.buildActivity(MovieActivity.class, intent).setup();
		opened.add(c);
		return c.get();
	}

	private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
		}
		return out;
	}

	private static <T extends View> List<T> find(android.app.Activity a, Class<T> type) {
		return find(a.getWindow().getDecorView(), type, new ArrayList<>());
	}

	private static Button button(android.app.Activity a, String label) {
		for (Button b : find(a, Button.class)) {
			if (label.equals(b.getText().toString()) && b.isShown()) return b;
		}
		return null;
	}

	private static String text(android.app.Activity a) {
		StringBuilder sb = new StringBuilder();
		for (TextView t : find(a, TextView.class)) sb.append(t.getText()).append('|');
		return sb.toString();
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}

	private static byte[] get(String url) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setConnectTimeout(5000);
		http.setReadTimeout(5000);
		return read(http.getInputStream());
	}

	private VideoView videoOf(android.app.Activity a) throws Exception {
		await(() -> shadowOf(find(a, VideoView.class).get(0)).getVideoURIString() != null);
		return find(a, VideoView.class).get(0);
	}

	@Test
	public void downloadAlarmFetchesTheCatalogueAndStoresEachMovieUnderTheDeviceKey() throws Exception {
		download();

		for (String id : new String[] { "cm1a", "cm2b" }) {
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ByteMixer.mix(GetMovie.getDeviceKey(app).getBytes()), "AES"));
			assertArrayEquals(movies.movies.get(id).plain, read(new CipherInputStream(new FileInputStream(movieFile(id)), c)));
			assertEquals(movies.movies.get(id).encrypted.length, new NumMovieHelper(app).getFileSize(id));
		}
		assertEquals(movies.key, pref.get(GetMovie.PREF_MOVIE_KEY, app, 5));
		List<String> actions = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
		assertTrue(actions.contains(ServerUrl.ACTION_COMMERCIAL_DOWNLOAD_FINISH));
		// the next fetch is set for the catalogue's "nt" minutes
		ShadowAlarmManager.ScheduledAlarm next = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
		assertTrue(next.getTriggerAtMs() > System.currentTimeMillis() + 50 * 60 * 1000);
	}

	@Test
	public void playButtonPlaysThroughTheLocalProxyThenTheRightAnswerEarnsPoints() throws Exception {
		download();
		MovieActivity a = play(new Intent(app, MovieActivity.class));
		VideoView video = videoOf(a);
		ShadowVideoView sv = shadowOf(video);
		String id = sv.getVideoURIString().replaceAll(".*/(\\w+)\\?st=0$", "$1");
		MovieEndpoints.Movie cm = movies.movies.get(id);
		assertNotNull(sv.getVideoURIString(), cm);
		assertEquals(ShadowVideoView.START, sv.getCurrentVideoState());
		assertEquals(1, new jp.syvomex.eq.tool.MyFile().getOneByte("mmp", app));

		// the local proxy serves the stored movie decrypted
		assertArrayEquals(cm.plain, get(sv.getVideoURIString()));
		// and streams it from the movie CDN when the stored file is gone
		assertTrue(movieFile(id).delete());
		assertArrayEquals(cm.plain, get(sv.getVideoURIString()));

		sv.getOnCompletionListener().onCompletion(null);
		assertNotNull(text(a), button(a, cm.choices[cm.answer]));
		button(a, cm.choices[cm.answer]).performClick();
		await(() -> !find(a, QuizCorrectView.class).isEmpty());
		assertEquals(cm.points, pref.get("POINTS", app, 3));
		assertEquals(cm.points, user.points);
		boolean updated = false;
		for (Intent i : shadowOf(app).getBroadcastIntents()) updated |= "EQ_UPDATE_POINT".equals(i.getAction()) && i.getIntExtra("point", 0) == cm.points;
		assertTrue(updated);
		// the CM that the server marks for sharing offers its Facebook share
		button(a, app.getString(jp.syvomex.eq.R.string.facebook)).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/sharer/"));

		// next: the server picks the other CM, and hears of the play counted
		button(a, app.getString(jp.syvomex.eq.R.string.next)).performClick();
		await(() -> !sv.getVideoURIString().contains(id));
		assertEquals(Integer.valueOf(1), movies.records.get(user.id).plays.get(id));
		assertEquals(id, user.looked.get(0)[0]);
	}

	@Test
	public void theLocalProxyAnswersARangeWithItsBytesAlone() throws Exception {
		download();
		URL url = new URL(shadowOf(videoOf(play(new Intent(app, MovieActivity.class)))).getVideoURIString());
		byte[] plain = movies.movies.get(url.getPath().substring(1)).plain;
		try (Socket s = new Socket(url.getHost(), url.getPort())) {
			s.getOutputStream().write(("GET " + url.getFile() + " HTTP/1.1\r\nRange: bytes=20-35\r\n\r\n").getBytes());
			String reply = new String(read(s.getInputStream()), StandardCharsets.ISO_8859_1);
			assertEquals(new String(plain, 20, 16, StandardCharsets.ISO_8859_1), reply.substring(reply.indexOf("\r\n\r\n") + 4));
		}
	}

	@Test
	public void wrongAnswerAndCmPastItsLimitEarnNothing() throws Exception {
		download();
		MovieActivity a = play(new Intent(app, MovieActivity.class));
		ShadowVideoView sv = shadowOf(videoOf(a));
		String id = sv.getVideoURIString().replaceAll(".*/(\\w+)\\?st=0$", "$1");
		MovieEndpoints.Movie cm = movies.movies.get(id);
		sv.getOnCompletionListener().onCompletion(null);
		new LogCMEvaluate(app, "log_cm_evaluate.db", 1).getWritableDatabase().execSQL("INSERT INTO log_cm_evaluate (second, movie_id) VALUES (?, ?)",
				new Object[] { System.currentTimeMillis() / 1000 - 86400, "old" });
		button(a, cm.choices[(cm.answer + 1) % cm.choices.length]).performClick();
		await(() -> !find(a, QuizFaultView.class).isEmpty());
		assertEquals(0, user.points);
		assertEquals(1, new CountDailyCMEvaluateHelper(app).get(new jp.syvomex.eq.util.MyDateUtil().getTodaysDate(), id));
		// the evaluation's log row purges those from before today
		assertEquals(0, DatabaseUtils.queryNumEntries(new LogCMEvaluate(app, "log_cm_evaluate.db", 1).getReadableDatabase(), "log_cm_evaluate", "movie_id = ?", new String[] { "old" }));

		// the same CM, evaluated today, shows no quiz
		MovieActivity again = play(new Intent(app, MovieActivity.class).putExtra("cm", id));
		ShadowVideoView sv2 = shadowOf(videoOf(again));
		sv2.getOnCompletionListener().onCompletion(null);
		assertNull(button(again, cm.choices[cm.answer]));
		assertTrue(text(again).contains(app.getString(jp.syvomex.eq.R.string.cm_over_limit)));
	}

	@Test
	public void cmPlayedOnItsOwnAsksItsQuizAndTheRightAnswerEarnsItsPoints() throws Exception {
		download();
		MovieEndpoints.Movie cm = movies.movies.get("cm1a");
		MovieActivity a = play(new Intent(app, MovieActivity.class).putExtra("cm", cm.id));
		shadowOf(videoOf(a)).getOnCompletionListener().onCompletion(null);
		button(a, cm.choices[cm.answer]).performClick();
		await(() -> !find(a, QuizCorrectView.class).isEmpty());
		assertEquals(cm.points, user.points);
	}

	@Test
	public void gatesStopThePlayerWhenOfflineFinishedForTodayOrLoggedOut() throws Exception {
		shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertTrue(play(new Intent(app, MovieActivity.class)).isFinishing());
		shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setDefaultNetworkActive(true);
		shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
				org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
						android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));

		pref.set("LOGOUTED", 1, app, 3);
		MovieActivity out = play(new Intent(app, MovieActivity.class));
		assertEquals(CMActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		assertTrue(find(out, VideoView.class).isEmpty());

		pref.set("LOGOUTED", 0, app, 3);
		pref.set("CM_FINISH_TIME", System.currentTimeMillis() - 1000, app, 4);
		pref.set("CM_RESTART_TIME", System.currentTimeMillis() + 60000, app, 4);
		MovieActivity done = play(new Intent(app, MovieActivity.class));
		assertTrue(find(done, VideoView.class).isEmpty());
		assertNotNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		// a bonus play is not held by today's finish
		assertFalse(find(play(new Intent(app, MovieActivity.class).putExtra("bns", true)), VideoView.class).isEmpty());
	}

	@Test
	public void singleCmLinkHandsTheCmOverToThePlayer() throws Exception {
		download();
		ActivityController<PlayCmActivity> c = Robolectric.buildActivity(PlayCmActivity.class,
				new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("eqn://play?cm=cm2b")).setClass(app, PlayCmActivity.class)).setup();
		Intent started = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(MovieActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("cm2b", started.getStringExtra("cm"));
		assertTrue(c.get().isFinishing());

		assertTrue(shadowOf(videoOf(play(started))).getVideoURIString().endsWith("/cm2b?st=0"));
	}

	@Test
	public void singleCmNotStoredIsFetchedThenPlaysThroughTheLocalProxy() throws Exception {
		download();
		new MovieData(app).deleteMovie("cm2b");
		assertFalse(movieFile("cm2b").exists());

		ActivityController<PlayCmActivity> c = Robolectric.buildActivity(PlayCmActivity.class,
				new Intent(app, PlayCmActivity.class).putExtra("cm", "cm2b")).setup();
		await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
		ShadowVideoView sv = shadowOf(videoOf(play(shadowOf(c.get()).getNextStartedActivity())));
		assertTrue(sv.getVideoURIString().endsWith("/cm2b?st=0"));
		assertEquals(ShadowVideoView.START, sv.getCurrentVideoState());
		assertArrayEquals(movies.movies.get("cm2b").plain, get(sv.getVideoURIString()));
	}

	@Test
	public void regainAndDeleteAlarmsRefetchOrRemoveOneMovie() throws Exception {
		download();
		assertTrue(movieFile("cm1a").delete());
		app.sendBroadcast(new Intent(app, RegainReceiver.class).setAction(RegainReceiver.ACTION_REGAIN).putExtra("mid", "cm1a"));
		await(() -> movieFile("cm1a").length() == movies.movies.get("cm1a").encrypted.length);

		app.sendBroadcast(new Intent(app, RegainReceiver.class).setAction(RegainReceiver.ACTION_DELETE).putExtra("deleteMovieStr", "cm1a"));
		await(() -> !movieFile("cm1a").exists());
		assertEquals(0, new NumMovieHelper(app).getFileSize("cm1a"));
	}

	@Test
	public void regainAndDeleteAlarmsForTwoMoviesAreAllKept() {
		new BootService().bootRegainReceiver(app, 60000, "cm1a", false);
		new BootService().bootRegainReceiver(app, 60000, "cm2b", false);
		new BootService().bootDeleteReceiver(app, "cm1a");
		new BootService().bootDeleteReceiver(app, "cm2b");
		List<String> armed = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			Intent fires = shadowOf(a.operation).getSavedIntent();
			armed.add(fires.getAction() + " " + (fires.hasExtra("mid") ? fires.getStringExtra("mid") : fires.getStringExtra("deleteMovieStr")));
		}
		java.util.Collections.sort(armed);
		assertEquals("[EQ_DELETE_MOVIE cm1a, EQ_DELETE_MOVIE cm2b, EQ_REGAIN_MOVIE cm1a, EQ_REGAIN_MOVIE cm2b]", armed.toString());
	}

	@Test
	public void aPlayCountUpdateOfZeroLeavesTheStoredCount() {
		CountCMPlayHelper plays = new CountCMPlayHelper(app);
		plays.incr("cm1a");
		plays.update(0, "cm1a");
		List<NameValuePair> reported = new ArrayList<>();
		plays.getAndReset(reported);
		assertEquals("[ply=cm1a1]", reported.toString());
	}

	@Test
	public void aViewTreeHoldingAListIsCleanedUp() {
		ViewGroup tree = new android.widget.FrameLayout(app);
		tree.addView(new android.widget.ListView(app));
		ViewUtil.cleanupView(tree);
		assertEquals(0, tree.getChildCount());
	}

	@Test
	public void unlockFallbackStartsTheAutoPlayerOnlyWhenScreenOnNeverCame() throws Exception {
		new SetMovieConfigHelper(app).insert(1, 1, 0, 10);
		Intent present = new Intent(app, jp.syvomex.eq.receiver.UnlockReceiver.class).setAction(Intent.ACTION_USER_PRESENT);
		app.sendBroadcast(present);
		app.sendBroadcast(present);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		app.sendBroadcast(present);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AutoMoviePlayer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		app.sendBroadcast(new Intent(app, jp.syvomex.eq.receiver.UnlockReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MovieActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void screenOnWhileLockedPlaysACmOnceUnlocked() throws Exception {
		download();
		new SetMovieConfigHelper(app).insert(1, 1, 0, 10);
		Robolectric.buildService(MovieService.class).create().startCommand(0, 1);
		KeyguardManager km = app.getSystemService(KeyguardManager.class);
		shadowOf(km).setinRestrictedInputMode(true);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		Intent auto = shadowOf(app).getNextStartedActivity();
		assertEquals(AutoMoviePlayer.class.getName(), auto.getComponent().getClassName());

		ActivityController<AutoMoviePlayer> c = Robolectric.buildActivity(AutoMoviePlayer.class, auto).setup();
		opened.add(c);
		ShadowVideoView sv = shadowOf(videoOf(c.get()));
		assertTrue(sv.getCurrentVideoState() != ShadowVideoView.START);

		shadowOf(km).setinRestrictedInputMode(false);
		await(() -> sv.getCurrentVideoState() == ShadowVideoView.START);
	}
}
