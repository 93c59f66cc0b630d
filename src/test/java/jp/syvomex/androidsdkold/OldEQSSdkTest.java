package jp.syvomex.androidsdkold;

import static jp.syvomex.androidsdk.SdkTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;

import jp.syvomex.androidsdk.AdFetchTaskTest;
import jp.syvomex.androidsdk.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.SdkEndpoints;

@RunWith(RobolectricTestRunner.class)
public class OldEQSSdkTest extends SdkTestBase {

	@Test
	public void appSessionIdIsIssuedOnceAndSentWithEvents() throws Exception {
		// the app asks for its session id through its UserData
		String id = new jp.syvomex.eq.util.UserData().getUserIdIfNotFromServer(context);
		assertFalse(id.isEmpty());
		assertEquals(id, new jp.syvomex.eq.util.UserData().getUserIdIfNotFromServer(context));
		assertEquals(id, new EQSSdk(context, context.getPackageName()).getSessionId(context));
		assertEquals(1, sdk.events("issueID").size());
		assertEquals("tracking.example", sdk.events("issueID").get(0).host);

		new EQSSdk(context, "app").send("Open", Collections.singletonMap("say", "a b&c"));
		await(() -> sdk.events("Open").size() == 1);
		SdkEndpoints.Event open = sdk.events("Open").get(0);
		assertEquals("ad-server.example", open.host);
		assertEquals(id, open.params.get("f1"));
		assertEquals("o20", open.params.get("v1"));
		assertEquals("1", open.params.get("xx"));
		assertEquals("a b&c", open.value("say"));
	}

	@Test
	public void isUserAsksTheUserApi() {
		assertTrue(new EQSSdk(context, "app").isUser());
		server.stop();
		assertTrue(new EQSSdk(context, "app").isUser());
	}

	@Test
	public void bootHandsOffToTheBrowserAndTheProgressScreenFinishes() {
		Activity activity = withBrowser("org.mozilla.firefox", "org.mozilla.firefox.App");

		new EQSSdk(activity, "app").boot("first");
		shadowOf(Looper.getMainLooper()).idle();
		Intent progress = shadowOf(activity).getNextStartedActivity();
		assertEquals(15000, progress.getIntExtra("thisMaxTime", 0));
		assertEquals("first", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("x1"));
		assertTrue(activity.isFinishing());

		ActivityController<ProgressActivity> screen = Robolectric.buildActivity(ProgressActivity.class,
				progress.setClass(context, ProgressActivity.class)).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14000));
		assertFalse(screen.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(screen.get().isFinishing());
		assertFalse(screen.get().progressDialog.isShowing());
	}

	@Test
	public void bannerAdOverTheActivityOpensItsTargetWhenClicked() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdFetchTaskTest.assertBannerOpensItsTarget(sdk, activity, () -> new EQSSdk(activity, "app").send("Open"));
	}

	@Test
	public void popupFormShowsItsItemsAndItsButtonOpensTheUrl() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdFetchTaskTest.assertPopupFormOpensItsUrl(sdk, activity, () -> new EQSSdk(activity, "app").send("Open"));
	}

	@Test
	public void installOfAnotherAppIsReportedUnderItsName() throws Exception {
		new PackageReceiver().onReceive(context,
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.shop")));
		await(() -> sdk.events("MediaInstall").size() == 1);
		assertEquals("com.shop", sdk.events("MediaInstall").get(0).params.get("a1"));
		assertNull(sdk.events("MediaInstall").get(0).params.get("e1"));
	}
}
