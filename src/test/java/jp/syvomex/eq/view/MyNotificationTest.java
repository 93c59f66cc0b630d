package jp.syvomex.eq.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.CMActivity;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationTest {

	@Test
	public void theLoginNotificationIsShownAndItsTapOpensTheMainScreen() {
		Context context = RuntimeEnvironment.getApplication();
		new MyNotification().showLoginNotification(context);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(context.getString(R.string.status_cannot_auto_play), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(CMActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
