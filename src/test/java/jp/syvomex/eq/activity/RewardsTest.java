package jp.syvomex.eq.activity;

import static jp.syvomex.eq.activity.ServerRule.clickable;
import static jp.syvomex.eq.activity.ServerRule.field;
import static jp.syvomex.eq.activity.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.time.Duration;

import jp.syvomex.eq.receiver.AllReceiver;
import jp.syvomex.eq.util.IabHelper;
import jp.syvomex.eq.util.IabResult;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.Purchase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Accounts;

/** Buying points, the install reward and the news screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final MyPreferenceManager pref = new MyPreferenceManager();
	@Rule
	public final ServerRule server = new ServerRule();

	/** Billing that a store has paid for, which only a test may set up. */
	static class PaidBilling extends IabHelper {
		PaidBilling() {
			super(null, null);
			startSetup(null);
		}

		@Override
		public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
				OnIabPurchaseFinishedListener listener, String extraData) {
			try {
				listener.onIabPurchaseFinished(new IabResult(0, "paid"), new Purchase(itemType,
						"{\"orderId\":\"GPA.1\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"t1\"}", "sig"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	@Test
	public void buyPointsListsTheServersItemsAndAPurchaseEndsUnpaid() throws Exception {
		Accounts.User u = server.login(10);
		pref.set("POINTS", 10, app, 3);
		Activity act = Robolectric.buildActivity(BuyPointActivity.class).setup().get();
		View root = act.findViewById(android.R.id.content);
		assertNotNull(clickable(root, "600"));
		assertNotNull(clickable(root, "1,200"));

		clickable(root, "120").performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(clickable(root, "Close"));
		assertTrue(((android.widget.TextView) find(root, "Purchases are not available on this device.")).isShown());
		assertEquals(10, u.points);
		assertEquals(10, (int) (Integer) pref.get("POINTS", app, 3));
	}

	@Test
	public void aPaidPurchaseIsCreditedOnceByTheServer() throws Exception {
		Accounts.User u = server.login(10);
		BuyPointActivity act = Robolectric.buildActivity(BuyPointActivity.class).setup().get();
		Field helper = BuyPointActivity.class.getDeclaredField("iabHelper");
		helper.setAccessible(true);
		helper.set(act, new PaidBilling());
		server.server.rewards.paidOrders.add("GPA.1");

		clickable(act.findViewById(android.R.id.content), "600").performClick();
		waitFor(() -> (int) (Integer) pref.get("POINTS", app, 3) == 535);
		assertEquals(535, u.points);

		Purchase again = new Purchase("inapp", "{\"orderId\":\"GPA.1\",\"productId\":\"eq.point500\"}", "sig");
		((jp.syvomex.eq.live.BuyPointUtil) field(act, "buyPointUtil")).consumeItem(again);
		Thread.sleep(500);
		assertEquals(535, u.points);
	}

	private static View find(View v, String text) {
		View c = clickable(v, text);
		if (c == null) {
			return null;
		}
		if (c instanceof android.view.ViewGroup) {
			java.util.ArrayList<View> out = new java.util.ArrayList<>();
			c.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
			return out.isEmpty() ? c : out.get(0);
		}
		return c;
	}

	/** The broadcast that tells the app an advertised app was installed; its poll is then waiting. */
	private void installed(String pkg) throws InterruptedException {
		new AllReceiver().onReceive(app, new Intent(app, AllReceiver.class).setAction("EQ_ISTALLED").putExtra("pc", pkg));
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void installRewardStoresThePointsAndOpensTheRewardDialog() throws Exception {
		server.login(40);
		installed("jp.example.puzzle");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertEquals(90, (int) (Integer) pref.get("POINTS", app, 3));
		Intent dialog = shadowOf(app).getNextStartedActivity();
		while (dialog != null && !RewardDialogActivity.class.getName().equals(dialog.getComponent().getClassName())) {
			dialog = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(RewardDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals(50L, dialog.getLongExtra("pt", -1));
		assertEquals("Puzzle Days", dialog.getStringExtra("nm"));

		Activity shown = Robolectric.buildActivity(RewardDialogActivity.class, dialog).setup().get();
		View root = shown.findViewById(android.R.id.content);
		assertNotNull(find(root, "You got 50 pt for installing Puzzle Days."));
		clickable(root, "Close").performClick();
		assertTrue(shown.isFinishing());
	}

	@Test
	public void installRewardPollsFourTimesThenStops() throws Exception {
		server.login(40);
		installed("jp.example.unknown");
		for (int i = 0; i < 6; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		}
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		assertEquals(-1, (int) (Integer) pref.get("POINTS", app, 3));
	}

	@Test
	public void rewardDialogWithoutTheRewardCloses() {
		Intent partial = new Intent(app, RewardDialogActivity.class).putExtra("pt", 5L).putExtra("s", 1);
		assertTrue(Robolectric.buildActivity(RewardDialogActivity.class, partial).setup().get().isFinishing());
	}

	@Test
	public void newsLongClickOpensTheArticleInTheApp() {
		Intent start = new Intent(app, NewsLongClickActivity.class).putExtra("midashi", "Trains")
				.putExtra("newsUrl", "https://news.video-service.example/article/102?c=1");
		Activity act = Robolectric.buildActivity(NewsLongClickActivity.class, start).setup().get();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu).clickOnItem(0);

		Intent news = shadowOf(act).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		assertTrue(act.isFinishing());
		Activity article = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
		WebView web = (WebView) findWebView(article.findViewById(jp.syvomex.eq.R.id.news_content));
		assertEquals("https://news.video-service.example/article/102?c=1", shadowOf(web).getLastLoadedUrl());
	}

	private static View findWebView(View v) {
		if (v instanceof WebView) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	@Test
	public void newsWithoutAnArticleClosesWithoutCrashing() {
		Activity act = Robolectric.buildActivity(NewsActivity.class).setup().pause().stop().destroy().get();
		assertTrue(act.isFinishing());
	}
}
