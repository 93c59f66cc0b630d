package jp.syvomex.eq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.syvomex.eq.R;
import server.ReplacementServer;

/** The start flow: EQApplication → SplashActivity (launcher) → CMActivity, and its branches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		server = new ReplacementServer();
		server.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theLauncherReachesTheMainScreenWithTheServersData() throws Exception {
		StartDriver.addGoogleAccount();
		Activity splash = StartDriver.launch(StartDriver.launcherIntent());
		assertTrue(splash instanceof SplashActivity);

		Activity main = StartDriver.throughSplash(splash, true, true);
		assertTrue(main instanceof CMActivity);
		assertTrue(splash.isFinishing());
		StartDriver.settle(main);
		assertTrue(StartDriver.visibleTexts(main).contains(server.main.news.get(0)[0]));
		assertTrue(StartDriver.visibleTexts(main).contains("0pt"));
	}

	@Test
	public void answeringNoClosesTheSplash() throws Exception {
		StartDriver.addGoogleAccount();
		Activity splash = StartDriver.launch(StartDriver.launcherIntent());
		assertNull(StartDriver.throughSplash(splash, false, false));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aDeniedPermissionAsksAgainAndOpensNothing() throws Exception {
		StartDriver.addGoogleAccount();
		Activity splash = StartDriver.launch(StartDriver.launcherIntent());
		assertNull(StartDriver.throughSplash(splash, true, false));
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(again.isShowing());
		assertEquals(splash.getString(R.string.check_user_data), shadowOf(again).getMessage().toString());
		assertNull(shadowOf(splash).getNextStartedActivityForResult());
	}

	@Test
	public void withoutAGoogleAccountItOpensTheAddAccountSettings() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		Activity splash = StartDriver.launch(StartDriver.launcherIntent());
		assertNull(StartDriver.throughSplash(splash, true, true));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(splash.getString(R.string.google_account_check), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("android.settings.ADD_ACCOUNT_SETTINGS", settings.getAction());
		assertEquals("com.google", settings.getStringArrayExtra("account_types")[0]);
	}
}
