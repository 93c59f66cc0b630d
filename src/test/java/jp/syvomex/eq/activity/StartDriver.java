package jp.syvomex.eq.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import jp.syvomex.eq.R;
import jp.syvomex.eq.util.MyPreferenceManager;
import server.ReplacementServer;

/**
 * The start command (not a test: surefire does not pick it by default). Robolectric is the app's
 * host here: this starts the replacement server, puts a Google account on the device, launches
 * the launcher activity found through the manifest, answers the permission dialog and the account
 * chooser as a user does, runs the main looper, prints the visible texts of the screen it reaches
 * and saves a screenshot.
 *
 * mvn -q test -Dtest=StartDriver -Dsurefire.failIfNoSpecifiedTests=false
 *   [-Deq.intent='intent:#Intent;component=jp.syvomex.eq/.activity.CMActivity;i.page=1;S.newsUrl=...;end']
 *   [-Deq.screenshot=target/start.png]
 * With eq.intent, the screen that intent names is opened as a notification, widget or link does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

	public static final String ACCOUNT = "viewer@gmail.example";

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
	public void start() throws Exception {
		addGoogleAccount();
		String given = System.getProperty("eq.intent");
		Activity screen;
		if (given != null && !given.isEmpty()) {
			screen = launch(Intent.parseUri(given, Intent.URI_INTENT_SCHEME));
		} else {
			Activity splash = launch(launcherIntent());
			screen = throughSplash(splash, true, true);
		}
		settle(screen);
		// the alarms the start set go off (the CM download), and the user agrees to the terms
		fireDueAlarms();
		for (int i = 0; i < 100 && new MyPreferenceManager().get("DOWNLOADING", screen, 3).equals(1); i++) {
			Thread.sleep(100);
		}
		settle(screen);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle(screen);
		}
		// a screen the reached one opens at once (e.g. the article of a news notification)
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(screen.getPackageName())) {
			screen = launch(next);
			settle(screen);
		}
		System.out.println("== " + screen.getClass().getName());
		for (String t : visibleTexts(screen)) {
			System.out.println(t);
		}
		String file = System.getProperty("eq.screenshot", "target/start-screenshot.png");
		screenshot(screen, file);
		System.out.println("== screenshot: " + file + "  server: " + System.getProperty(ReplacementServer.SETTING));
	}

	public static void addGoogleAccount() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(ACCOUNT, "com.google"));
	}

	/** The MAIN/LAUNCHER intent of this package, resolved through the manifest as a launcher does. */
	public static Intent launcherIntent() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		ResolveInfo info = found.get(0);
		return main.setClassName(info.activityInfo.packageName, info.activityInfo.name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/** Creates, starts and resumes the activity an explicit intent names. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Goes through the splash as a user does: waits for it, answers the permission dialog (yes =
	 * permit, else no), grants or denies the permission, picks the Google account in the chooser,
	 * and returns the activity it starts next (launched), or null when it starts none.
	 */
	public static Activity throughSplash(Activity splash, boolean yes, boolean grant) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()
				&& splash.getString(R.string.check_user_data).equals(shadowOf(dialog).getMessage().toString())) {
			dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			if (!yes) {
				return null;
			}
			// the system's permission dialog
			shadowOf(splash).getNextStartedActivityForResult();
			String[] perms = {Manifest.permission.GET_ACCOUNTS};
			if (grant) {
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
			}
			splash.onRequestPermissionsResult(1, perms,
					new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
			shadowOf(Looper.getMainLooper()).idle();
			if (!grant) {
				return null;
			}
			// the account chooser: the user picks the device's Google account
			Intent chooser = shadowOf(splash).getNextStartedActivityForResult().intent;
			Account[] accounts = AccountManager.get(splash).getAccountsByType("com.google");
			Intent picked = new Intent();
			if (accounts.length > 0) {
				picked.putExtra(AccountManager.KEY_ACCOUNT_NAME, accounts[0].name).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google");
			}
			shadowOf(splash).receiveResult(chooser, Activity.RESULT_OK, picked);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return null;
		}
		return launch(next);
	}

	/** Runs the main looper until the screen's background loads have all answered (10 s at most). */
	public static void settle(Activity screen) throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		for (int i = 0; i < 200 && quiet < 3; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getTaskCount() == pool.getCompletedTaskCount() ? quiet + 1 : 0;
		}
	}

	/** Sends the scheduled alarms whose time has come, as the device's alarm manager does. */
	public static void fireDueAlarms() throws Exception {
		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(manager).getScheduledAlarms()) {
			if (a.triggerAtTime <= System.currentTimeMillis()) {
				manager.cancel(a.operation);
				a.operation.send();
			}
		}
	}

	/** The texts shown on the activity's window, in view order. */
	public static List<String> visibleTexts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static void screenshot(Activity a, String file) throws Exception {
		View root = a.getWindow().getDecorView();
		int w = Math.max(1, root.getWidth());
		int h = Math.max(1, root.getHeight());
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
