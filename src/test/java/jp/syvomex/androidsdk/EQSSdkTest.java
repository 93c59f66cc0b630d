package jp.syvomex.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.SdkEndpoints.Event;

@RunWith(RobolectricTestRunner.class)
public class EQSSdkTest extends SdkTestBase {

	@Test
	public void firstRequestIssuesAnIdThatLaterRequestsReuse() throws Exception {
		String id = new EQSSdk(context, "app").getSessionId(context);

		assertFalse(id.isEmpty());
		assertEquals(Collections.singleton(id), sdk.issued);
		assertEquals(id, new EQSSdk(context, "app").getSessionId(context));
		assertEquals(1, sdk.events("issueID").size());
		assertEquals(id, new UserId().getUserId(context));
	}

	@Test
	public void everySendOverloadReportsItsPairsWithTheStoredId() throws Exception {
		String id = new EQSSdk(context, "app").getSessionId(context);
		Map<String, String> map = new LinkedHashMap<>();
		map.put("mid", "m 1");
		new EQSSdk(context, "app").send("A", "k=Error&v=java.io.IOException: a b=c&x=1");
		new EQSSdk(context, "app").send("B", Arrays.asList("x y", 2));
		new EQSSdk(context, "app").send("C", Arrays.asList("k"), Arrays.asList("v&w"));
		new EQSSdk(context, "app").send("D", map);
		new EQSSdk(context, "app").send("E", new float[] {1.5f});
		new EQSSdk(context, "app").send("F", new int[] {7});
		new EQSSdk(context, "app").send("G", new Object[] {"k"}, new int[] {3});
		new EQSSdk(context, "app").send("H", new Object[] {"k"}, new float[] {3f});
		new EQSSdk(context, "app").send("I", new Object[] {"a", "b"}, new Object[] {"only"});
		EQSSdk moded = new EQSSdk(context, "app");
		moded.setM("quiz");
		moded.send("J");
		new EQSSdk(context, "").send("K");
		await(() -> sdk.events.size() == 11);

		assertPairs("A", "Error", "java.io.IOException: a b=c");
		assertPairs("B", "key0", "x y", "key1", "2");
		assertPairs("C", "k", "v&w");
		assertPairs("D", "mid", "m 1");
		assertPairs("E", "key0", "1.5");
		assertPairs("F", "key0", "7");
		assertPairs("G", "k", "3");
		assertPairs("H", "k", "3.0");
		assertPairs("I");
		Event j = sdk.events("J").get(0);
		assertEquals("quiz", j.params.get("e1"));
		assertEquals(id, j.user());
		assertEquals("app", j.params.get("a1"));
		assertEquals("20", j.params.get("v1"));
		assertEquals("70205", j.params.get("o1"));
		assertEquals(android.os.Build.MODEL, j.params.get("h1"));
		assertNull(sdk.events("A").get(0).params.get("e1"));
	}

	private void assertPairs(String action, String... pairs) {
		List<String[]> sent = sdk.events(action).get(0).pairs;
		assertEquals(pairs.length / 2, sent.size());
		for (int i = 0; i < sent.size(); i++) {
			assertEquals(pairs[2 * i], sent.get(i)[0]);
			assertEquals(pairs[2 * i + 1], sent.get(i)[1]);
		}
	}

	@Test
	public void anIdInAnEventAnswerIsStoredAndUsedLater() throws Exception {
		new EQSSdk(context, "app").send("Open");
		await(() -> storedId() != null);

		assertNull(sdk.events("Open").get(0).user());
		assertEquals(sdk.issued.iterator().next(), new EQSSdk(context, "app").getSessionId(context));
		assertTrue(sdk.events("issueID").isEmpty());
	}

	private String storedId() {
		try {
			return new UserId().getUserId(context);
		} catch (java.io.IOException e) {
			return null;
		}
	}

	@Test
	public void isUserAsksTheServerOnceForAnIssuedId() throws Exception {
		assertTrue(new EQSSdk(context, "app").isUser());
		server.stop();
		assertTrue(new EQSSdk(context, "app").isUser());
	}

	@Test
	public void isUserIsFalseForAnIdTheServiceDidNotIssue() throws Exception {
		try (FileOutputStream out = context.openFileOutput("usri.txt", 0)) {
			out.write("foreign".getBytes());
		}
		assertFalse(new EQSSdk(context, "app").isUser());
		assertTrue(sdk.events("issueID").isEmpty());
	}

	@Test
	public void bootHandsOffToTheBrowserOnceThenShowsProgress() throws Exception {
		Activity activity = withBrowser("com.android.browser", "com.android.browser.BrowserActivity");

		new EQSSdk(activity, "app").boot("first");
		shadowOf(Looper.getMainLooper()).idle();

		// the most recent first
		Intent progress = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
		assertEquals(3000, progress.getIntExtra("thisMaxTime", 0));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.browser", view.getComponent().getPackageName());
		assertTrue(view.getDataString().startsWith("https://tracking.example/?"));
		assertEquals("first", view.getData().getQueryParameter("x1"));
		assertTrue(activity.isFinishing());

		Activity again = Robolectric.buildActivity(Activity.class).setup().get();
		new EQSSdk(again, "app").boot("first");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void progressScreenFinishesAtItsMaxTime() {
		ActivityController<ProgressActivity> c = Robolectric.buildActivity(ProgressActivity.class,
				new Intent(context, ProgressActivity.class).putExtra("thisMaxTime", 500)).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(c.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(c.get().isFinishing());
		assertFalse(dialog.isShowing());
	}
}
