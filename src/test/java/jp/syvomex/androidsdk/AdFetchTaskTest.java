package jp.syvomex.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SdkEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AdFetchTaskTest extends SdkTestBase {

	static final String FORM = "{htm:0, frm:[{typ:1,ttl:'Survey'},{typ:2,mes:'Tell us'},"
			+ "{typ:4,lab:'Age',lis:['10s','20s'],def:[1]},{typ:6,lab:'Likes',lis:['CM','News'],def:[0,1]},"
			+ "{typ:8,lab:'Open',evt:1,url:'https://shop.example/form'},{typ:8,lab:'Later',evt:3}]}";

	/** The banner ad that the server sets up for the app covers the host; its click opens the target. */
	public static void assertBannerOpensItsTarget(SdkEndpoints sdk, Activity activity, Runnable send)
			throws Exception {
		SdkEndpoints.Ad ad = sdk.addAd("app", png(200, 50), "https://shop.example/sale", 3);
		activity.setContentView(new TextView(activity));
		ViewGroup content = activity.findViewById(android.R.id.content);
		send.run();
		await(() -> content.getChildCount() == 2);

		LinearLayout banner = (LinearLayout) content.getChildAt(1);
		ImageView image = (ImageView) banner.getChildAt(0);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		assertEquals(Gravity.BOTTOM, banner.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertTrue(image.getLayoutParams().height > 0);
		assertEquals(image.getLayoutParams().height, content.getChildAt(0).getPaddingBottom());

		image.performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://shop.example/sale", open.getDataString());
		assertEquals(1, ad.clicks.get());
	}

	/** The server's pop-up form shows as a dialog whose positive button opens its URL. */
	public static void assertPopupFormOpensItsUrl(SdkEndpoints sdk, Activity activity, Runnable send)
			throws Exception {
		sdk.addPopup("app", "Open", new JSONObject(FORM));
		send.run();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Survey", shadowOf(dialog).getTitle().toString());
		View form = shadowOf(dialog).getView();
		assertEquals("Tell us", find(form, TextView.class).get(0).getText().toString());
		assertEquals(1, find(form, RadioGroup.class).get(0).getCheckedRadioButtonId());
		List<CheckBox> boxes = find(form, CheckBox.class);
		assertEquals(2, boxes.size());
		assertTrue(!boxes.get(0).isChecked() && boxes.get(1).isChecked());
		assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://shop.example/form", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(find(group.getChildAt(i), type));
			}
		}
		return found;
	}

	@Test
	public void bannerAdOverTheActivityOpensItsTargetWhenClicked() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertBannerOpensItsTarget(sdk, activity, () -> new EQSSdk(activity, "app").send("Open"));
	}

	@Test
	public void popupFormShowsItsItemsAndItsButtonOpensTheUrl() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertPopupFormOpensItsUrl(sdk, activity, () -> new EQSSdk(activity, "app").send("Open"));
	}
}
