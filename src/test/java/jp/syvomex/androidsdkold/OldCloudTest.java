package jp.syvomex.androidsdkold;

import static jp.syvomex.androidsdk.SdkTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMRegistrar;

import jp.syvomex.androidsdk.CloudReceiverTest;
import jp.syvomex.androidsdk.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class OldCloudTest extends SdkTestBase {

	@Test
	public void notificationMessagePostsANotificationThatOpensItsUrl() throws Exception {
		CloudReceiverTest.assertNotificationPosted(context, new CloudReceiver());
	}

	@Test
	public void popupMessageOpensTheScreenWhoseButtonsWork() throws Exception {
		CloudReceiverTest.assertPopupButtonsWork(context, new CloudReceiver(), CloudActivityD.class);
	}

	@Test
	public void appMessageStartsTheAppAndFailuresAreReported() throws Exception {
		new CloudReceiver().onReceive(context, CloudReceiverTest.push(CloudReceiverTest.START));
		new CloudReceiver().onReceive(context, CloudReceiverTest.push("{mesID:3, act:2, notif:{}}"));
		await(() -> sdk.events("CloudError").size() == 1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.shop.Main", started.getComponent().getClassName());
		assertEquals("3", sdk.events("CloudError").get(0).value("MessageID"));
	}

	@Test
	public void cloudServiceReportsTheIdAndRegistersAgainOnError() throws Exception {
		ServiceController<CloudService> service = Robolectric.buildService(CloudService.class).create();
		service.withIntent(new Intent(GCMRegistrar.ACTION_REGISTRATION).putExtra("registration_id", "APA91old"))
				.startCommand(0, 1);
		await(() -> sdk.events("SendRegistId").size() == 1);
		assertEquals("APA91old", sdk.events("SendRegistId").get(0).value("registration_id"));

		service.withIntent(new Intent(GCMRegistrar.ACTION_REGISTRATION).putExtra("error", "AUTHENTICATION_FAILED"))
				.startCommand(0, 2);
		await(() -> sdk.events("RegistError").size() == 1);
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getInt("eCloudErr", -5));
		assertTrue(GCMRegistrar.getRegistrationId(context).length() > 0);
	}

	@Test
	public void notificationClickScreenCancelsItOpensTheUrlAndStartsTheApp() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(4, new Notification());
		Activity a = Robolectric.buildActivity(CloudActivity.class, new Intent(context, CloudActivity.class)
				.putExtra("NOTIF_ID", 4).putExtra("URL", "https://shop.example/")
				.putExtra("PACK", "com.shop").putExtra("CLASS", "com.shop.Main")).create().get();

		assertEquals(0, shadowOf(nm).size());
		// the most recent first
		assertEquals("com.shop.Main", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("https://shop.example/", shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(a.isFinishing());
	}
}
