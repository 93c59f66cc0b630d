package jp.syvomex.eq.live;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.syvomex.eq.activity.LiveViewActivity;

import jp.syvomex.eq.helper.movie.SessionHelper;
import server.Accounts;
import server.LiveEndpoints;
import server.ReplacementServer;

/** The replacement server with its live service, and a signed-in viewer in the app. */
public class LiveServer extends ExternalResource {

	public ReplacementServer server;
	public LiveEndpoints live;
	public Accounts.User viewer;
	public Accounts.User host;
	/** The media players the app made, in order. */
	public final List<ShadowMediaPlayer> players = new ArrayList<>();
	/** The live views opened, closed after the test so that no chat socket of theirs reconnects later. */
	private final List<ActivityController<LiveViewActivity>> opened = new ArrayList<>();

	@Override
	protected void before() throws Exception {
		server = new ReplacementServer();
		server.start(0);
		live = LiveEndpoints.of(server);
		host = server.accounts.create();
		host.name = "Hana";
		viewer = server.accounts.create();
		viewer.points = 500;
		new SessionHelper(RuntimeEnvironment.getApplication()).insert(server.accounts.openSession(viewer), 3600);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@Override
	protected void after() {
		for (ActivityController<LiveViewActivity> c : opened) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		try {
			live.chat.stop();
		} catch (InterruptedException ignored) {
		}
		server.stop();
	}

	/** A running live of the host. */
	public Accounts.Live openLive(String title) {
		Accounts.Live l = new Accounts.Live(server.accounts.lives.size() + 1, host.id);
		l.title = title;
		l.on = true;
		server.accounts.lives.put(l.key, l);
		return l;
	}

	public boolean watching(Accounts.Live l, Accounts.User u) {
		return live.viewers.getOrDefault(l.key, java.util.Set.of()).contains(u.id);
	}

	/** The live view as the live list opens it (on: 1 live, 0 recording, -1 unknown). */
	public ActivityController<LiveViewActivity> open(Accounts.Live l, int on, String nickName) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveViewActivity.class)
				.putExtra("k", l.key).putExtra("hn", host.name).putExtra("hid", host.id).putExtra("ttl", l.title)
				.putExtra("on", on).putExtra("usr", viewer.id).putExtra("name", nickName);
		ActivityController<LiveViewActivity> c = Robolectric.buildActivity(LiveViewActivity.class, i).setup();
		opened.add(c);
		return c;
	}

	/** The player's surface is ready, as the device tells it. */
	public static void surfaceCreated(LiveViewActivity act) {
		SurfaceView surface = find(act.getWindow().getDecorView(), SurfaceView.class, null);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
			cb.surfaceCreated(holder);
		}
	}

	/** The first view of the type (with the text, when given) in the tree. */
	public static <T extends View> T find(View root, Class<T> type, String text) {
		if (type.isInstance(root) && (text == null || root instanceof TextView && text.equals(((TextView) root).getText().toString()))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds (threads of the app answer meanwhile). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
