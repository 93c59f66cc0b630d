package jp.syvomex.eq.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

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
	}

	@Override
	protected void after() {
		try {
			live.chat.stop();
		} catch (InterruptedException ignored) {
		}
		server.stop();
	}

	/** A running live of the host. */
	public LiveEndpoints.Live openLive(String title) {
		LiveEndpoints.Live l = new LiveEndpoints.Live(live.lives.size() + 1, host.id, title);
		live.lives.put(l.key, l);
		return l;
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
