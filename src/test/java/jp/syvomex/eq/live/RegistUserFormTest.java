package jp.syvomex.eq.live;

import static jp.syvomex.eq.live.LiveServer.find;
import static jp.syvomex.eq.live.LiveServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.LiveViewActivity;
import jp.syvomex.eq.live.view.ImageTrim;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.view.CircleImageView;
import jp.syvomex.eq.view.MyEditTextView;
import server.LiveEndpoints;

/** A viewer with no nickname registers a name and an icon before the live plays. */
@RunWith(RobolectricTestRunner.class)
public class RegistUserFormTest {

	@Rule
	public LiveServer rule = new LiveServer();

	private static void clickButton(LiveViewActivity act, int text) {
		((View) find(act.getWindow().getDecorView(), TextView.class, act.getString(text)).getParent()).performClick();
	}

	@Test
	public void aNameAndATrimmedIconAreRegisteredAndTold() throws Exception {
		LiveViewActivity act = rule.open(rule.openLive("First"), 1, null).get();
		View root = act.getWindow().getDecorView();
		assertNull(find(root, SurfaceView.class, null));

		// icon from the gallery: the chooser's first item asks for a document (request 20)
		((View) find(root, CircleImageView.class, null).getParent()).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		File png = new File(act.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		waitFor(() -> find(root, ImageTrim.class, null) != null);
		ImageTrim trim = find(root, ImageTrim.class, null);
		waitFor(() -> trim.getParent() == null || trim.getWidth() > 0);
		find(trim, TextView.class, act.getString(R.string.ok)).performClick();
		assertNull(trim.getParent());

		find(root, MyEditTextView.class, null).setText("Ken");
		clickButton(act, R.string.regist_user_send);
		waitFor(() -> "Ken".equals(rule.viewer.name) && find(root, TextView.class, act.getString(R.string.next)) != null);
		assertNotNull(rule.viewer.icon);
		assertTrue(rule.live.images.containsKey(rule.viewer.icon));
		Intent told = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (ServerUrl.ACTION_LIVE_USER_INFO.equals(i.getAction())) told = i;
		}
		assertEquals("Ken", told.getStringExtra("name"));
		assertEquals(rule.viewer.icon, told.getStringExtra("photo"));

		// the finish dialog's Next plays the live
		clickButton(act, R.string.next);
		assertNotNull(find(root, SurfaceView.class, null));
	}

	@Test
	public void anEmptyNicknameIsRefusedWithoutAsking() throws Exception {
		LiveViewActivity act = rule.open(rule.openLive("First"), 1, null).get();
		clickButton(act, R.string.regist_user_send);
		String shown = act.getString(R.string.regist_user_thumb_err) + act.getString(R.string.regist_user_name_err);
		assertNotNull(find(act.getWindow().getDecorView(), TextView.class, shown));
		Thread.sleep(200);
		assertNull(rule.viewer.name);
	}

	@Test
	public void aRegistrationTheServerRefusesIsShownAsFailed() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		rule.live.images.put("live/icon/me.png", new LiveEndpoints.Stored("image/png", png.toByteArray()));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveViewActivity.class)
				.putExtra("k", rule.openLive("First").key).putExtra("on", 1).putExtra("photo", "live/icon/me.png");
		ActivityController<LiveViewActivity> c = Robolectric.buildActivity(LiveViewActivity.class, i).setup();
		LiveViewActivity act = c.get();
		View root = act.getWindow().getDecorView();

		// the session ran out on the server, which refuses the request
		rule.server.accounts.sessions.clear();
		find(root, MyEditTextView.class, null).setText("Ken");
		clickButton(act, R.string.regist_user_send);
		waitFor(() -> find(root, TextView.class, act.getString(R.string.live_request_err)) != null);
		assertNull(find(root, TextView.class, act.getString(R.string.next)));
		c.pause().stop().destroy();
	}
}
