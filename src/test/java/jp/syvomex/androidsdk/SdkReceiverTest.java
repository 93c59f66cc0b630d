package jp.syvomex.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SdkEndpoints.Event;

@RunWith(RobolectricTestRunner.class)
public class SdkReceiverTest extends SdkTestBase {

	private void refer(String referrer) throws Exception {
		new SdkReceiver().onReceive(context, new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", URLEncoder.encode(referrer, "UTF-8")));
	}

	@Test
	public void referrerIsReportedAsTheRightInstallEvent() throws Exception {
		refer("ab c$m9$shopapp");
		refer("update$$shopapp");
		refer("$m2$shopapp");
		await(() -> sdk.events.size() == 3);

		Event web = sdk.events("WebInstall").get(0);
		assertEquals("shopapp", web.params.get("a1"));
		assertEquals("ab c", web.value("session_id"));
		assertEquals("m9", web.value("mid"));
		assertEquals(0, sdk.events("VersionUp").get(0).pairs.size());
		assertEquals("m2", sdk.events("AppInstall").get(0).value("mid"));
	}

	@Test
	public void emptyOrShortReferrerSendsNothing() throws Exception {
		refer("");
		refer("fid");
		new SdkReceiver().onReceive(context, new Intent("com.android.vending.INSTALL_REFERRER"));
		settle();
		assertTrue(sdk.events.isEmpty());
	}
}
