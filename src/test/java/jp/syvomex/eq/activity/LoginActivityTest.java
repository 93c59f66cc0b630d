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
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.syvomex.eq.helper.movie.SessionHelper;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.view.LoginViewNew;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Accounts;
import twitter4j.auth.AccessToken;

/** LoginActivity's jobs, as CMActivity starts it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final MyPreferenceManager pref = new MyPreferenceManager();
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void signOut() {
		TwitterOAuthActivity.accessToken = null;
	}

	private Activity start(int showPattern) {
		Intent intent = new Intent(app, LoginActivity.class).putExtra("showPattern", showPattern).putExtra("active", 2);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static void type(Activity act, String field, String text) throws Exception {
		((EditText) field(act, field)).setText(text);
	}

	private static void logIn(Activity act, String mail, String pw) throws Exception {
		type(act, "editTextId", mail);
		type(act, "editTextPass", pw);
		press(act, "Log in");
	}

	private Activity signUp(String mail, String pw) throws Exception {
		Activity act = start(LoginActivity.SHOW_REGIST);
		type(act, "editTextIdNew", mail);
		type(act, "editTextPassNew", pw);
		type(act, "editTextPassNew2", pw);
		press(act, "Register");
		return act;
	}

	private static void press(Activity act, String label) {
		clickable(act.findViewById(android.R.id.content), label).performClick();
	}

	/** The main screen that a login opens, with what it was given. */
	private Intent mainScreen(Activity act) throws Exception {
		Intent[] main = new Intent[1];
		waitFor(() -> (main[0] = shadowOf(act).getNextStartedActivity()) != null
				&& new ComponentName(act, CMActivity.class).equals(main[0].getComponent()));
		assertTrue(act.isFinishing());
		return main[0];
	}

	private String dialogMessage() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private Accounts.User user(String mail, String pw) {
		Accounts.User u = server.accounts.create();
		u.mail = mail;
		u.password = pw;
		return u;
	}

	private Accounts.User sessionUser() {
		return server.accounts.bySession(new SessionHelper(app).getSessionId());
	}

	@Test
	public void mailLoginOpensTheMainScreenLoggedIn() throws Exception {
		Accounts.User u = user("mika@mail.example", "secret1");
		pref.set("LOGOUTED", 1, app, 3);
		Activity act = start(LoginActivity.SHOW_NORMAL);
		logIn(act, "mika@mail.example", "secret1");

		Intent main = mainScreen(act);
		assertEquals("login", main.getStringExtra("bootFrom"));
		assertEquals(2, main.getIntExtra("active", -1));
		assertEquals(u, sessionUser());
		assertEquals("mika@mail.example", pref.get("MAIL_ADDRESS", app, 5));
		assertEquals(-1, (int) (Integer) pref.get("LOGOUTED", app, 3));
	}

	@Test
	public void wrongPasswordOrAnEmptyFieldShowsTheServersError() throws Exception {
		user("mika@mail.example", "secret1");
		Activity act = start(LoginActivity.SHOW_NORMAL);
		logIn(act, "mika@mail.example", "secret2");
		assertEquals("The mail address or the password is wrong.", dialogMessage());

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		type(act, "editTextPass", "");
		press(act, "Log in");
		assertEquals("Enter your mail address and password.", dialogMessage());
		assertNull(sessionUser());
		assertTrue(!act.isFinishing());
	}

	@Test
	public void signUpConfirmedByMailThenLogIn() throws Exception {
		Activity act = signUp("new@mail.example", "secret1");
		assertEquals("new@mail.example", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor(() -> !server.accounts.mails.isEmpty());
		waitFor(() -> found(act, "to finish your registration."));
		String mail = server.accounts.mails.get(0)[1];
		String link = mail.substring(mail.indexOf("http"), mail.indexOf(" to finish"));
		assertNull(server.accounts.byMail("new@mail.example"));
		try (InputStream in = new URL(link).openStream()) {
			in.readAllBytes();
		}

		Activity login = start(LoginActivity.SHOW_NORMAL);
		logIn(login, "new@mail.example", "secret1");
		mainScreen(login);
		assertEquals(server.accounts.byMail("new@mail.example"), sessionUser());
	}

	@Test
	public void signUpWithARegisteredAddressIsRefused() throws Exception {
		user("mika@mail.example", "secret1");
		Activity act = signUp("mika@mail.example", "secret9");
		assertEquals("This mail address is registered already.", dialogMessage());
		assertTrue(server.accounts.mails.isEmpty());
	}

	@Test
	public void passwordResetMailsANewPasswordThatLogsIn() throws Exception {
		user("mika@mail.example", "secret1");
		Activity act = start(LoginActivity.SHOW_NORMAL);
		press(act, "Forgot your password?");
		type(act, "editTextNoticeMail", "mika@mail.example");
		press(act, "OK");
		waitFor(() -> found(act, "We sent a new password to mika@mail.example."));

		String mail = server.accounts.mails.get(0)[1];
		Activity login = start(LoginActivity.SHOW_NORMAL);
		logIn(login, "mika@mail.example", mail.substring(mail.lastIndexOf(' ') + 1));
		mainScreen(login);
	}

	private static boolean found(Activity act, String text) {
		ArrayList<View> out = new ArrayList<>();
		act.findViewById(android.R.id.content).findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : out) {
			if (v.isShown()) {
				return true;
			}
		}
		return false;
	}

	private static List<LoginViewNew> serviceButtons(View v, List<LoginViewNew> out) {
		if (v instanceof LoginViewNew) {
			out.add((LoginViewNew) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				serviceButtons(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/** Taps the service's button (0 Facebook, 1 Twitter, 2 Google) and answers its sign-in screen. */
	private Activity socialLogin(int service, Intent signedIn) throws Exception {
		Activity act = start(LoginActivity.SHOW_NORMAL);
		LoginViewNew button = serviceButtons(act.findViewById(android.R.id.content), new ArrayList<>()).get(service);
		((View.OnClickListener) field(button, "listener")).onClick(button);
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, signedIn);
		return act;
	}

	@Test
	public void socialLoginsOpenTheMainScreenAsTheSameUserEachTime() throws Exception {
		Intent google = new Intent().putExtra("token", "ya29.a").putExtra("userId", "110169484474386276334")
				.putExtra("userName", "Aki").putExtra("email", "aki@mail.example");
		mainScreen(socialLogin(2, google));
		Accounts.User aki = sessionUser();
		assertEquals("aki@mail.example", aki.mail);
		mainScreen(socialLogin(2, google.putExtra("token", "ya29.b")));
		assertEquals(aki, sessionUser());

		TwitterOAuthActivity.accessToken = new AccessToken("4242-at1", "as1");
		mainScreen(socialLogin(1, null));
		Accounts.User fan = sessionUser();
		assertTrue(fan != aki);

		Intent facebook = new Intent().putExtra("access_token", "EAAB1").putExtra("user_id", "100004");
		mainScreen(socialLogin(0, facebook));
		assertNotNull(pref.get("FB_TOKEN", app, 5));
		Accounts.User fb = sessionUser();
		assertTrue(fb != fan && fb != aki);
		mainScreen(socialLogin(0, facebook.putExtra("access_token", "EAAB2")));
		assertEquals(fb, sessionUser());
	}

	@Test
	public void aSocialLoginTheServerDoesNotAnswerHidesTheLoadingView() throws Exception {
		server.server.stop();
		Activity act = socialLogin(2, new Intent().putExtra("token", "ya29.a").putExtra("userId", "1101"));
		View loading = (View) field(act, "loadingView");
		waitFor(() -> loading.getVisibility() == View.GONE);
	}

	@Test
	public void agreementLinkOpensInTheBrowser() throws Exception {
		Activity act = start(LoginActivity.SHOW_NORMAL);
		ArrayList<View> out = new ArrayList<>();
		act.findViewById(android.R.id.content).findViewsWithText(out, "Terms of use", View.FIND_VIEWS_WITH_TEXT);
		TextView agreement = (TextView) out.get(0);
		ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
		links[0].onClick(agreement);

		Intent[] browser = new Intent[1];
		waitFor(() -> (browser[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
		assertTrue(browser[0].getDataString().endsWith("agreement.html"));
	}
}
