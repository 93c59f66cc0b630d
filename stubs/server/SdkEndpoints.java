/*
 * Stand-in server part (see ReplacementServer): the in-app SDK's tracking and ad servers. The
 * event host (tracking.example, ad-server.example for the old SDK) issues user ids (SAVE_UID),
 * records every event and answers with the banner ads (AD_IMP) and pop-up forms (POP_UP) set up
 * for the app; the ad host serves the banners' images and answers their clicks with the target
 * (header x-eqs-url); the user API (service.example, userapi.example) tells whether an id is one
 * the service issued; the push helpers check a message's expiry (expchk) and serve the messages
 * that a push refers to by URL (iurl).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkEndpoints {

	public static final String TRACKING = "tracking.example";
	public static final String AD = "ad-server.example";

	/** One event as the SDK sent it. */
	public static class Event {
		public final String host;
		/** every parameter, the k1/p1 pairs left out */
		public final Map<String, String> params = new ConcurrentHashMap<>();
		/** the k1/p1 pairs in the order sent */
		public final List<String[]> pairs = new ArrayList<>();

		Event(String host) {
			this.host = host;
		}

		public String action() {
			return params.get("x1");
		}

		/** the user id: r1 (new SDK) or f1 (old SDK) */
		public String user() {
			return params.containsKey("r1") ? params.get("r1") : params.get("f1");
		}

		/** the value of the first pair with that key */
		public String value(String key) {
			for (String[] p : pairs) {
				if (p[0].equals(key)) {
					return p[1];
				}
			}
			return null;
		}
	}

	/** A banner ad of an app. */
	public static class Ad {
		public final int id;
		public final String appKey;
		public final byte[] image;
		public final String target;
		public final int lay;
		public final AtomicInteger clicks = new AtomicInteger();

		Ad(int id, String appKey, byte[] image, String target, int lay) {
			this.id = id;
			this.appKey = appKey;
			this.image = image;
			this.target = target;
			this.lay = lay;
		}
	}

	public final List<Event> events = new CopyOnWriteArrayList<>();
	/** the user ids the service issued */
	public final Set<String> issued = ConcurrentHashMap.newKeySet();
	private final Map<Integer, Ad> ads = new ConcurrentHashMap<>();
	/** app key + " " + action → pop-up form shown on that event */
	private final Map<String, JSONObject> popups = new ConcurrentHashMap<>();
	/** app key + " " + action + " " + user: pop-ups already shown */
	private final Set<String> shown = ConcurrentHashMap.newKeySet();
	private final Map<Integer, JSONObject> messages = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger();

	public SdkEndpoints(ReplacementServer s) {
		s.on(TRACKING, "/", this::event);
		s.on(AD, "/", this::event);
		s.on(AD, "/ad/img/*", e -> {
			Ad ad = ads.get(id(e));
			if (ad == null) {
				e.status(404).text("no ad");
			} else {
				e.bytes("image/png", ad.image);
			}
		});
		s.on(AD, "/ad/click/*", e -> {
			Ad ad = ads.get(id(e));
			if (ad == null) {
				e.status(404).text("no ad");
				return;
			}
			ad.clicks.incrementAndGet();
			e.header("x-eqs-url", ad.target).text("");
		});
		s.on("service.example", "/api/user", this::user);
		s.on("userapi.example", "/api/user", this::user);
		s.on(TRACKING, "/push/expchk", e -> {
			String exp = e.param("exp");
			String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			// "0" = expired: the message's time (any prefix of yyyyMMddHHmmss) is past
			e.text(exp != null && now.compareTo(exp) > 0 && !now.startsWith(exp) ? "0" : "1");
		});
		s.on(TRACKING, "/push/msg/*", e -> {
			JSONObject m = messages.get(id(e));
			if (m == null || !"2".equals(e.param("sdkcloudver"))) {
				e.status(404).text("no message");
			} else {
				e.json(m);
			}
		});
	}

	/** Sets up a banner ad for an app; lay 1 = top, 2 = right in landscape, else bottom. */
	public Ad addAd(String appKey, byte[] png, String target, int lay) {
		Ad ad = new Ad(ids.incrementAndGet(), appKey, png, target, lay);
		ads.put(ad.id, ad);
		return ad;
	}

	/** Sets up a pop-up form that each user of the app sees once, on the given event. */
	public void addPopup(String appKey, String action, JSONObject popup) {
		popups.put(appKey + " " + action, popup);
	}

	/** Keeps a push message to be fetched through its URL (a push's iurl); returns that URL. */
	public String addMessage(JSONObject message) {
		int id = ids.incrementAndGet();
		messages.put(id, message);
		return "https://" + TRACKING + "/push/msg/" + id;
	}

	/** The events with that action, oldest first. */
	public List<Event> events(String action) {
		List<Event> found = new ArrayList<>();
		for (Event ev : events) {
			if (action.equals(ev.action())) {
				found.add(ev);
			}
		}
		return found;
	}

	private void event(Exchange e) throws Exception {
		Event ev = new Event(e.host);
		String key = null;
		if (e.query != null) {
			for (String pair : e.query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq <= 0) {
					continue;
				}
				String k = pair.substring(0, eq);
				String v = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				if (k.equals("k1")) {
					key = v;
				} else if (k.equals("p1")) {
					ev.pairs.add(new String[] {key, v});
					key = null;
				} else {
					ev.params.put(k, v);
				}
			}
		}
		events.add(ev);
		String accept = e.header("Accept");
		if (accept != null && accept.contains("text/html")) {
			// a browser, sent by the first-launch hand-off
			e.bytes("text/html; charset=UTF-8", "<html><body>OK</body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject out = new JSONObject();
		String user = ev.user();
		if (user == null || user.isEmpty()) {
			user = UUID.randomUUID().toString().replace("-", "");
			issued.add(user);
			out.put("SAVE_UID", user);
		}
		String app = ev.params.get("a1");
		if ("issueID".equals(ev.action()) || app == null) {
			e.json(out);
			return;
		}
		JSONArray imp = new JSONArray();
		for (Ad ad : ads.values()) {
			if (app.equals(ad.appKey)) {
				imp.put(new JSONObject().put("url", "https://" + AD + "/ad/img/" + ad.id)
						.put("link", "https://" + AD + "/ad/click/" + ad.id).put("lay", ad.lay));
			}
		}
		if (imp.length() > 0) {
			out.put("AD_IMP", imp);
		}
		JSONObject popup = popups.get(app + " " + ev.action());
		if (popup != null && shown.add(app + " " + ev.action() + " " + user)) {
			out.put("POP_UP", popup);
		}
		e.json(out);
	}

	private void user(Exchange e) throws Exception {
		String u = e.param("u");
		e.json(new JSONObject().put("eqs", u != null && issued.contains(u) ? 1 : 0));
	}

	private static int id(Exchange e) {
		try {
			return Integer.parseInt(e.path.substring(e.path.lastIndexOf('/') + 1));
		} catch (NumberFormatException x) {
			return -1;
		}
	}
}
