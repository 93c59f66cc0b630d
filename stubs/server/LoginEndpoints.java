/*
 * Stand-in server part (see ReplacementServer): the login and account endpoints of the app's API
 * host — mail sign-up in two steps with a confirmation mail, mail login, password reset by mail,
 * social login keyed by service and user id — and the profile questionnaire that grants points.
 */
package server;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginEndpoints {

	static final String API = "api.example";
	static final String WWW = "www.video-service.example";
	/** Seconds a session stays valid while unused ("avt"). */
	static final long SESSION_AVAILABLE = 30L * 24 * 60 * 60;
	/** Points the profile questionnaire grants, once per user. */
	static final int PROFILE_POINTS = 100;
	/** The social login services, by the "s" the app sends: Twitter, Google, Facebook. */
	static final Set<String> SERVICES = Set.of("4003", "4004", "32665");
	/** Weather areas the profile's home area maps to: {area, wpi, wcn, wci}. */
	static final String[][] AREAS = {
			{"1", "1", "Sapporo", "16010"}, {"13", "13", "Tokyo", "130010"}, {"27", "27", "Osaka", "270000"}};

	private final Accounts accounts;
	/** confirmation code → {mail, password} of a sign-up not confirmed yet */
	private final Map<String, String[]> pending = new ConcurrentHashMap<>();
	/** service:user id → user */
	private final Map<String, Long> social = new ConcurrentHashMap<>();
	private final Set<Long> profiled = ConcurrentHashMap.newKeySet();

	public LoginEndpoints(ReplacementServer server) {
		accounts = server.accounts;
		server.on(API, "/movie/auth/login", this::login);
		server.on(API, "/movie/auth/regist", this::regist);
		server.on(API, "/movie/auth/confirm", this::confirm);
		server.on(API, "/movie/auth/reset", this::reset);
		server.on(API, "/movie/auth/socialLogin", this::socialLogin);
		server.on(WWW, "/movie/demografic/regist", this::profile);
		server.on("assets.video-service.example", "/android/profile/profile.html", e -> e.bytes("text/html; charset=UTF-8", PAGE.getBytes("UTF-8")));
	}

	private static JSONObject err(String msg) throws Exception {
		return new JSONObject().put("err", msg);
	}

	private JSONObject session(Accounts.User u) throws Exception {
		return new JSONObject().put("ses", accounts.openSession(u)).put("avt", SESSION_AVAILABLE).put("np", u.points);
	}

	private void login(Exchange e) throws Exception {
		String mail = e.param("maid"), pw = e.param("pw");
		if (empty(mail) || empty(pw)) {
			e.json(err("Enter your mail address and password."));
			return;
		}
		Accounts.User u = accounts.byMail(mail);
		e.json(u == null || !pw.equals(u.password) ? err("The mail address or the password is wrong.") : session(u));
	}

	/** p=1 checks the form and asks to confirm the address; p=2 mails the confirmation link. */
	private void regist(Exchange e) throws Exception {
		String mail = e.param("maid"), pw = e.param("pw"), pw2 = e.param("pw2");
		if (empty(mail) || !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			e.json(err("Enter a valid mail address."));
		} else if (empty(pw) || pw.length() < 6) {
			e.json(err("The password needs 6 characters or more."));
		} else if (!pw.equals(pw2)) {
			e.json(err("The two passwords differ."));
		} else if (accounts.byMail(mail) != null) {
			e.json(err("This mail address is registered already."));
		} else if (!"2".equals(e.param("p"))) {
			e.json(new JSONObject().put("chk", mail));
		} else {
			String code = UUID.randomUUID().toString().replace("-", "");
			pending.put(code, new String[] {mail, pw});
			accounts.mail(mail, "Open " + System.getProperty(ReplacementServer.SETTING, "") + "/" + API
					+ "/movie/auth/confirm?c=" + code + " to finish your registration.");
			e.json(new JSONObject().put("fnsst", 1));
		}
	}

	private void confirm(Exchange e) throws Exception {
		String[] p = e.param("c") == null ? null : pending.remove(e.param("c"));
		if (p == null || accounts.byMail(p[0]) != null) {
			e.status(404).text("This link is not valid.");
			return;
		}
		Accounts.User u = accounts.create();
		u.mail = p[0];
		u.password = p[1];
		e.text("Your registration is finished. You can log in now.");
	}

	/** Mails a new password to the address. */
	private void reset(Exchange e) throws Exception {
		Accounts.User u = accounts.byMail(e.param("maid"));
		if (u == null) {
			e.json(err("This mail address is not registered."));
			return;
		}
		u.password = UUID.randomUUID().toString().substring(0, 8);
		accounts.mail(u.mail, "Your new password: " + u.password);
		e.json(new JSONObject().put("fns", "We sent a new password to " + u.mail + "."));
	}

	/**
	 * Logs in with a sign-in service's account (st 1), making the user on the first login; st 0 refuses.
	 * A Facebook login that sends no user id is keyed by the user that Facebook gives for its token.
	 */
	private void socialLogin(Exchange e) throws Exception {
		String s = e.param("s"), tkn = e.param("tkn"), uid = e.param("u");
		if (empty(tkn) || !SERVICES.contains(s)) {
			e.json(new JSONObject().put("st", 0));
			return;
		}
		if (empty(uid) && "32665".equals(s)) {
			uid = com.facebook.login.LoginManager.userOf(tkn); // Facebook tells the user behind its token
		}
		String key = s + ":" + (empty(uid) ? tkn : uid);
		Long id = social.get(key);
		Accounts.User u = id == null ? null : accounts.users.get(id);
		if (u == null) {
			u = accounts.create();
			if (!empty(e.param("addr")) && accounts.byMail(e.param("addr")) == null) {
				u.mail = e.param("addr");
			}
			social.put(key, u.id);
		}
		if (!empty(e.param("nm"))) {
			u.name = e.param("nm");
		}
		if (!empty(e.param("photo"))) {
			u.icon = e.param("photo");
		}
		e.json(session(u).put("st", 1));
	}

	/** The questionnaire's answers: grants the points once and gives the weather area of the home area. */
	private void profile(Exchange e) throws Exception {
		Accounts.User u = accounts.of(e);
		if (u == null || !profiled.add(u.id)) {
			e.status(403).text(u == null ? "Please log in." : "You answered already.");
			return;
		}
		synchronized (u) {
			u.points += PROFILE_POINTS;
		}
		String[] area = AREAS[1];
		for (String[] a : AREAS) {
			if (a[0].equals(e.param("area"))) {
				area = a;
			}
		}
		e.json(new JSONObject().put("np", u.points).put("wpi", Integer.parseInt(area[1])).put("wcn", area[2])
				.put("wci", Integer.parseInt(area[3])));
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** The questionnaire page: birthday, sex and home area through the app's eqapp bridge. */
	static final String PAGE = "<!DOCTYPE html><html><head><meta charset='UTF-8'>"
			+ "<meta name='viewport' content='width=device-width'><title>Profile</title></head><body>"
			+ "<h3>Your profile</h3><p id='msg'></p>"
			+ "<p>Birthday <button onclick='eqapp.showDatePicker(\"{}\")'>choose</button> <span id='birth'></span></p>"
			+ "<p>Sex <button onclick='pick(\"sex\",[\"female\",\"male\"])'>choose</button> <span id='sex'></span></p>"
			+ "<p>Home area <button onclick='pick(\"area\",[\"Sapporo\",\"Tokyo\",\"Osaka\"])'>choose</button> <span id='area'></span></p>"
			+ "<button onclick='send()'>Send</button><script>"
			+ "var a={},areas=['1','13','27'],lists={};"
			+ "function pick(k,l){lists[k]=l;eqapp.showListDialog(JSON.stringify({k:k,l:k,df:0,vs:l}));}"
			+ "function datePickerListener(d){a.birth=d;document.getElementById('birth').textContent=d;}"
			+ "function pickerSelectListener(k,i){a[k]=k=='area'?areas[i]:i;document.getElementById(k).textContent=lists[k][i];}"
			+ "function hideLoading(){}"
			+ "function failed(){document.getElementById('msg').textContent='Could not send. Please try again.';}"
			+ "function send(){if(!a.birth||a.sex==null||!a.area){eqapp.showAlert(JSON.stringify({title:'Profile',"
			+ "message:'Please answer every question.',button:[{title:'OK'}]}));return;}eqapp.regist(JSON.stringify(a),'failed');}"
			+ "</script></body></html>";
}
