package jp.syvomex.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.widget.Button;

import java.net.URLEncoder;
import java.util.List;

import com.google.android.gcm.GCMRegistrar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import server.SdkEndpoints;

@RunWith(RobolectricTestRunner.class)
public class CloudReceiverTest extends SdkTestBase {

	static final String NOTIF = "{mesID:5, ver:[[1,-1]], act:2, notif:{ico:" + android.R.drawable.stat_notify_chat
			+ ", tick:'New', ttl:'Sale', txt:'Today only', vib:1, alm:0, clk:{typ:2, url:'https://shop.example/'}}}";
	static final String POPUP = "{mesID:6, act:1, POP_UP:{frm:[{typ:1,ttl:'News'},{typ:2,mes:'A new CM'},"
			+ "{typ:8,lab:'Visit',evt:2,url:'https://shop.example/cm'},{typ:8,lab:'App',evt:3,pack:'com.shop',clas:'com.shop.Main'},"
			+ "{typ:8,lab:'Intent',intent:'intent:#Intent;action=com.shop.OPEN;end'},{typ:8,lab:'Close',evt:1}]}}";
	public static final String START = "{mesID:7, act:3, pack:'com.shop', clas:'com.shop.Main'}";

	public static Intent push(String message) throws Exception {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message",
				URLEncoder.encode(message, "UTF-8"));
	}

	static Intent registration(String key, String value) {
		return new Intent(GCMRegistrar.ACTION_REGISTRATION).putExtra(key, value);
	}

	private Intent startedApp() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** Act 2: a notification with the message's texts that opens its URL. */
	public static void assertNotificationPosted(Context context, BroadcastReceiver receiver) throws Exception {
		receiver.onReceive(context, push(NOTIF));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(nm).size() == 1);

		Notification n = shadowOf(nm).getNotification(5);
		assertEquals("Sale", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Today only", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("esdk", n.getChannelId());
		assertTrue((n.defaults & Notification.DEFAULT_VIBRATE) != 0);
		assertEquals("https://shop.example/", shadowOf(n.contentIntent).getSavedIntent().getDataString());
	}

	/** Act 1: the pop-up screen, whose buttons open a URL, start an app or an intent, or close. */
	public static void assertPopupButtonsWork(Context context, BroadcastReceiver receiver,
			Class<? extends Activity> screen) throws Exception {
		receiver.onReceive(context, push(POPUP));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		await(() -> app.peekNextStartedActivity() != null);
		Intent popup = app.getNextStartedActivity();
		assertEquals(screen.getName(), popup.getComponent().getClassName());

		Activity visit = press(screen, popup, "Visit");
		assertEquals("https://shop.example/cm", shadowOf(visit).getNextStartedActivity().getDataString());
		assertTrue(visit.isFinishing());
		Activity open = press(screen, popup, "App");
		Intent started = shadowOf(open).getNextStartedActivity();
		assertEquals("com.shop.Main", started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("from_esdk", 0));
		Activity intent = press(screen, popup, "Intent");
		assertEquals("com.shop.OPEN", app.getNextStartedActivity().getAction());
		assertTrue(intent.isFinishing());
		Activity close = press(screen, popup, "Close");
		assertTrue(close.isFinishing());
		assertNull(shadowOf(close).getNextStartedActivity());
	}

	private static Activity press(Class<? extends Activity> screen, Intent popup, String label) {
		Activity a = Robolectric.buildActivity(screen, popup).setup().get();
		assertEquals("News", a.getTitle().toString());
		for (Button b : AdFetchTaskTest.find(a.getWindow().getDecorView(), Button.class)) {
			if (b.getText().toString().equals(label)) {
				b.performClick();
			}
		}
		return a;
	}

	@Test
	public void notificationMessagePostsANotificationThatOpensItsUrl() throws Exception {
		assertNotificationPosted(context, new CloudReceiver());
	}

	@Test
	public void popupMessageOpensTheScreenWhoseButtonsWork() throws Exception {
		assertPopupButtonsWork(context, new CloudReceiver(), CloudActivityD.class);
	}

	@Test
	public void appMessageStartsTheApp() throws Exception {
		new CloudReceiver().onReceive(context, push(START));
		await(() -> startedApp() != null);
		Intent started = startedApp();
		assertEquals("com.shop.Main", started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("from_esdk", 0));
	}

	@Test
	public void messagesPastTheirExpiryAreDropped() throws Exception {
		String check = ", expchk:'https://tracking.example/push/expchk'";
		new CloudReceiver().onReceive(context, push("{act:3, pack:'a', clas:'a.A', exp:'2001'}"));
		new CloudReceiver().onReceive(context, push("{act:3, pack:'b', clas:'b.B', exp:'2001'" + check + "}"));
		settle();
		assertNull(startedApp());

		new CloudReceiver().onReceive(context, push("{act:3, pack:'c', clas:'c.C', exp:'2999'" + check + "}"));
		await(() -> startedApp() != null);
		assertEquals("c", startedApp().getComponent().getPackageName());
	}

	@Test
	public void messagesForUsersWithoutTheNamedAppAreDropped() throws Exception {
		String needsShop = "{act:3, pack:'a', clas:'a.A', usr:[{typ:1, app:'com.shop'}]}";
		new CloudReceiver().onReceive(context, push(needsShop));
		settle();
		assertNull(startedApp());

		PackageInfo shop = new PackageInfo();
		shop.packageName = "com.shop";
		shadowOf(context.getPackageManager()).installPackage(shop);
		new CloudReceiver().onReceive(context, push("{act:3, pack:'b', clas:'b.B', usr:[{typ:2, app:'com.shop'}]}"));
		settle();
		assertNull(startedApp());
		new CloudReceiver().onReceive(context, push(needsShop));
		await(() -> startedApp() != null);
	}

	@Test
	public void indirectMessageIsFetchedFromItsUrl() throws Exception {
		String url = sdk.addMessage(new JSONObject(START));
		new CloudReceiver().onReceive(context, push("{mesID:8, iurl:'" + url + "', act:3, pack:'x', clas:'x.X'}"));
		await(() -> startedApp() != null);
		assertEquals("com.shop.Main", startedApp().getComponent().getClassName());
	}

	@Test
	public void aFailingMessageIsReportedAsCloudError() throws Exception {
		new CloudReceiver().onReceive(context, push("{mesID:9, act:2, notif:{ico:1, tick:'t'}}"));
		await(() -> sdk.events("CloudError").size() == 1);

		SdkEndpoints.Event error = sdk.events("CloudError").get(0);
		assertEquals("org.json.JSONException: No value for vib", error.value("Error"));
		assertEquals("9", error.value("MessageID"));
	}

	@Test
	public void registrationIdIsReported() throws Exception {
		new CloudReceiver().onReceive(context, registration("registration_id", "APA91xyz"));
		await(() -> sdk.events("SendRegistId").size() == 1);
		assertEquals("APA91xyz", sdk.events("SendRegistId").get(0).value("registration_id"));
	}

	@Test
	public void registrationErrorRegistersAgainUntilTheLimit() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("eCloudErr", 10).commit();
		new CloudReceiver().onReceive(context, registration("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals("", GCMRegistrar.getRegistrationId(context));

		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("eCloudErr", 9).commit();
		new CloudReceiver().onReceive(context, registration("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals(10, PreferenceManager.getDefaultSharedPreferences(context).getInt("eCloudErr", 0));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals(GCMRegistrar.getRegistrationId(context), sent.get(0).getStringExtra("registration_id"));
		await(() -> sdk.events("RegistError").size() == 2);
	}

	@Test
	public void cloudSendRegistersOnce() {
		new Cloud().send(context);
		new Cloud().send(context);

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals(GCMRegistrar.ACTION_REGISTRATION, sent.get(0).getAction());
		assertEquals(context.getPackageName(), sent.get(0).getPackage());
		assertTrue(sent.get(0).getStringExtra("registration_id").length() > 10);
	}
}
