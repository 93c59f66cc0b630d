package jp.syvomex.eq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static jp.syvomex.eq.activity.ServerRule.clickable;
import static jp.syvomex.eq.activity.ServerRule.field;
import static jp.syvomex.eq.activity.ServerRule.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;


import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.TwitterUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Accounts;
import twitter4j.AlternativeHttpClientImpl;
import twitter4j.auth.AccessToken;

/** The sign-in screens of the services, the tweet and the profile questionnaire, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final MyPreferenceManager pref = new MyPreferenceManager();
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void signOut() {
		TwitterOAuthActivity.accessToken = null;
		AlternativeHttpClientImpl.signIn(4242, "eqfan");
	}

	@Test
	public void googleSignInReturnsTheAccountWithItsIdAsTextAndAToken() throws Exception {
		Activity act = Robolectric.buildActivity(GoogleOAuthActivity.class).setup().get();
		ShadowActivity.IntentForResult signIn = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(4002, signIn.requestCode);

		shadowOf(act).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
				.putExtra("id", "110169484474386276334").putExtra("email", "aki@mail.example").putExtra("displayName", "Aki"));
		waitFor(act::isFinishing);

		Intent result = shadowOf(act).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals("110169484474386276334", result.getStringExtra("userId"));
		assertEquals("aki@mail.example", result.getStringExtra("email"));
		assertNotNull(result.getStringExtra("token"));
		assertEquals(result.getStringExtra("token"), pref.get("GOOGLE_TOKEN", app, 5));
	}

	@Test
	public void googleSignInThatFailsEndsWithoutAResult() throws Exception {
		Activity act = Robolectric.buildActivity(GoogleOAuthActivity.class).setup().get();
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
	}

	@Test
	public void twitterAuthorizesInTheBrowserAndReturnsTheStoredToken() throws Exception {
		ActivityController<TwitterOAuthActivity> c = Robolectric.buildActivity(TwitterOAuthActivity.class).setup();
		TwitterOAuthActivity act = c.get();
		Intent[] browser = new Intent[1];
		waitFor(() -> (browser[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
		assertTrue(browser[0].getDataString().contains("oauth/authorize?oauth_token="));

		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("eqn://twitter?oauth_verifier=v1")));
		waitFor(act::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals(4242L, shadowOf(act).getResultIntent().getLongExtra("userId", 0));
		assertEquals("eqfan", TwitterOAuthActivity.accessToken.getScreenName());
		assertEquals(TwitterOAuthActivity.accessToken.getToken(), TwitterUtils.loadAccessToken(app).getToken());
	}

	@Test
	public void twitterCallbackWithoutVerifierEndsUnauthorized() throws Exception {
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("eqn://twitter?denied=x"));
		Activity act = Robolectric.buildActivity(TwitterOAuthActivity.class, callback).setup().get();
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
		assertNull(TwitterUtils.loadAccessToken(app));
	}

	@Test
	public void tweetAboutACmPostsTheMessageAndReturnsIt() throws Exception {
		TwitterUtils.storeAccessToken(app, new AccessToken("4242-at1", "as1"));
		Intent start = new Intent(app, EQTweetActivity.class).putExtra("cm", "cm2b").putExtra("twmsg", "A fine CM");
		Activity act = Robolectric.buildActivity(EQTweetActivity.class, start).setup().get();
		View root = act.findViewById(android.R.id.content);
		ImageView image = (ImageView) field(act, "imageView");
		waitFor(() -> image.getDrawable() != null);

		clickable(root, "Tweet").performClick();
		View[] close = new View[1];
		waitFor(() -> (close[0] = clickable(root, "Close")) != null);
		assertTrue(AlternativeHttpClientImpl.posted.contains("A fine CM"));
		assertTrue(new java.io.File(app.getFilesDir(), "cm2b.jpg").length() > 0);
		close[0].performClick();

		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals("A fine CM", shadowOf(act).getResultIntent().getStringExtra("twmsg"));
	}

	@Test
	public void tweetSignInEndsInTheTweetWindowWhenTheCallbackStartsANewScreen() throws Exception {
		Intent start = new Intent(app, EQTweetActivity.class).putExtra("cm", "cm2b").putExtra("twmsg", "A fine CM");
		Robolectric.buildActivity(EQTweetActivity.class, start).setup();
		waitFor(() -> shadowOf(app).getNextStartedActivity() != null);

		Intent callback = new Intent(start).setData(Uri.parse("eqn://tweet?oauth_verifier=v1"));
		Activity act = Robolectric.buildActivity(EQTweetActivity.class, callback).setup().get();
		waitFor(() -> clickable(act.findViewById(android.R.id.content), "Tweet") != null);
		assertNotNull(TwitterUtils.loadAccessToken(app));
	}

	@Test
	public void tweetWithoutACmClosesAtOnce() {
		Activity act = Robolectric.buildActivity(EQTweetActivity.class).setup().get();
		assertTrue(act.isFinishing());
	}

	private Object profileBridge(Activity act) {
		WebView web = null;
		ViewGroup layout = act.findViewById(jp.syvomex.eq.R.id.cm_layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof WebView) {
				web = (WebView) layout.getChildAt(i);
			}
		}
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/assets.video-service.example/android/profile/profile.html?"));
		return shadowOf(web).getJavascriptInterface("eqapp");
	}

	private static void call(Object bridge, String method, String... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		java.lang.reflect.Method m = bridge.getClass().getMethod(method, types);
		m.setAccessible(true);
		m.invoke(bridge, (Object[]) args);
	}

	@Test
	public void profileQuestionnaireGrantsPointsAndReturnsToTheMainScreen() throws Exception {
		Accounts.User u = server.login(20);
		Intent start = new Intent(app, DemograficActivity.class).putExtra("wld", "392");
		Activity act = Robolectric.buildActivity(DemograficActivity.class, start).setup().get();

		call(profileBridge(act), "regist", "{\"birth\":\"1990-4-1\",\"sex\":1,\"area\":\"27\"}", "failed");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(120, u.points);
		assertEquals(120, (int) (Integer) pref.get("POINTS", app, 3));
		assertEquals(1, (int) (Integer) pref.get("demogra", app, 3));
		Object dialog = field(act, "completedDialog");
		((View) field(dialog, "buttonBox")).performClick();
		Intent main = shadowOf(act).getNextStartedActivity();
		assertEquals(CMActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("finish", main.getStringExtra("demogra"));
		assertEquals("Osaka", main.getStringExtra("wcn"));
	}

	@Test
	public void aLastAlertWithoutButtonsCanBeClosedWithBack() throws Exception {
		Intent start = new Intent(app, DemograficActivity.class).putExtra("wld", "392");
		Activity act = Robolectric.buildActivity(DemograficActivity.class, start).setup().get();

		call(profileBridge(act), "showLastAlert", "{\"title\":\"Thanks\",\"message\":\"Saved\"}", "120");
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
	}

	@Test
	public void profileThatTheServerRefusesCallsThePagesErrorFunction() throws Exception {
		Intent start = new Intent(app, DemograficActivity.class).putExtra("wld", "392");
		Activity act = Robolectric.buildActivity(DemograficActivity.class, start).setup().get();
		Object bridge = profileBridge(act);

		call(bridge, "regist", "{\"birth\":\"1990-4-1\"}", "failed");
		shadowOf(Looper.getMainLooper()).idle();

		WebView web = (WebView) field(act, "webView");
		assertEquals("javascript:failed()", shadowOf(web).getLastLoadedUrl());
		assertEquals(-1, (int) (Integer) pref.get("demogra", app, 3));
	}
}
