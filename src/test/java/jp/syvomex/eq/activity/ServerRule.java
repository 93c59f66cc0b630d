package jp.syvomex.eq.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.syvomex.eq.helper.movie.SessionHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import server.Accounts;
import server.ReplacementServer;

/** The replacement server for a test, and what the tests of the app's screens share. */
public class ServerRule extends ExternalResource {

	ReplacementServer server;
	/** the server's users and sessions */
	public Accounts accounts;

	@Override
	protected void before() throws Exception {
		server = new ReplacementServer();
		server.start(0);
		accounts = server.accounts;
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** A user with a session that the app keeps, as after a login. */
	public Accounts.User login(long points) {
		Application app = RuntimeEnvironment.getApplication();
		Accounts.User u = accounts.create();
		u.mail = "user" + u.id + "@mail.example";
		u.password = "secret1";
		u.points = points;
		new SessionHelper(app).insert(accounts.openSession(u), 3600);
		return u;
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** The clickable view around the first text that reads text. */
	public static View clickable(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			View p = v;
			while (p != null && !p.hasOnClickListeners()) {
				p = (View) p.getParent();
			}
			return p;
		}
		if (v instanceof ViewGroup) {
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View found = clickable(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
