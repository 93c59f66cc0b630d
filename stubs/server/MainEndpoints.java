/*
 * Stand-in server part (see ReplacementServer): the endpoints of the app's main screen — the
 * user's data and points, the point exchange, CM and coin histories, the coin exchange, invite
 * codes, logout, the live and fan lists, the news list, the version list and the agreement.
 * Their state is the shared Accounts and the catalogues below.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainEndpoints {

	static final String WWW = "www.video-service.example";
	/** points a user and the friend whose invite code they send each get */
	static final int INVITE_BONUS = 100;
	/** points one coin costs */
	static final int COIN_RATE = 10;

	/** exchange service id → {name, minimum points} */
	public final Map<Integer, Object[]> services = new ConcurrentHashMap<>();
	/** news articles, newest last: title, publish time, thumbnail URL, article URL */
	public final List<String[]> news = new ArrayList<>();
	/** version codes that must update */
	public final List<Integer> outdated = new ArrayList<>();
	/** days until the first promotion notice (MyAlarmManager.setAlertTimer) */
	public int promoteDays = 3;
	public String policyTitle = "Terms of use";
	public String policy = "By using this app you agree to its terms of use and privacy policy.";

	private final Accounts accounts;

	public MainEndpoints(ReplacementServer s) {
		accounts = s.accounts;
		services.put(1, new Object[] {"Gift card", 500});
		services.put(2, new Object[] {"Bank transfer", 1000});
		services.put(3, new Object[] {"Donation", 100});
		news.add(new String[] {"Cherry blossoms open early this year", "2026-03-20 09:00",
				"https://img.video-service.example/news/1.png", "https://news.video-service.example/a/1"});
		news.add(new String[] {"Local team wins the final", "2026-03-21 18:30",
				"https://img.video-service.example/news/2.png", "https://news.video-service.example/a/2"});

		s.on(WWW, "/movie/nowPoints", this::nowPoints);
		s.on("www.pointsite.example", "/movie/nowPoints", this::nowPoints);
		s.on(WWW, "/movie/mydata", this::mydata);
		s.on(WWW, "/movie/point/services", this::services);
		s.on(WWW, "/movie/point/exchange", this::exchange);
		s.on(WWW, "/movie/cmLookHistory", this::cmHistory);
		s.on(WWW, "/coin/coinHistory", this::coinHistory);
		s.on(WWW, "/coin/coinExchange", this::coinExchange);
		s.on(WWW, "/movie/invite/sendCode", this::invite);
		s.on(WWW, "/movie/auth/logout", e -> {
			String ses = e.param("ses");
			e.json(new JSONObject().put("r", ses != null && accounts.sessions.remove(ses) != null ? 1 : 0));
		});
		s.on(WWW, "/live/topList", this::liveList);
		s.on(WWW, "/live/fanList", this::fanList);
		s.on("news.video-service.example", "/api2/*", this::newsList);
		s.on("storage.example", "/info/play.json", this::versions);
		s.on("assets.video-service.example", "/eqinfo/*", e -> e.json(
				new JSONObject().put("ttl", policyTitle).put("mes", policy)));
	}

	static String day() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}

	/** A user's invite code: their id in base 36. */
	static String inviteCode(Accounts.User u) {
		return Long.toString(u.id, 36).toUpperCase();
	}

	static int integer(Exchange e, String name) {
		try {
			return Integer.parseInt(e.param(name));
		} catch (NumberFormatException | NullPointerException x) {
			return -1;
		}
	}

	/** The user's points as plain text (0 for a device not seen yet). */
	private void nowPoints(Exchange e) {
		Accounts.User u = accounts.of(e);
		e.text(String.valueOf(u == null ? 0 : u.points));
	}

	private void mydata(Exchange e) throws Exception {
		Accounts.User u = accounts.of(e);
		if (u == null) {
			e.json(new JSONObject().put("r", 0));
			return;
		}
		String lng = e.param("lng");
		e.json(new JSONObject().put("r", 1).put("usr", u.id).put("name", u.name).put("exuid", "eq" + u.id)
				.put("photo", u.icon).put("pt", u.points).put("coin", u.coins).put("inv", inviteCode(u))
				.put("alday", promoteDays).put("login", accounts.bySession(e.param("ses")) != null ? 1 : 0)
				.put("world", lng != null && lng.startsWith("vi") ? 704 : 392));
	}

	private void services(Exchange e) throws Exception {
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, Object[]> s : services.entrySet()) {
			list.put(new JSONObject().put("id", s.getKey()).put("nm", s.getValue()[0]).put("min", s.getValue()[1]));
		}
		Accounts.User u = accounts.of(e);
		e.json(new JSONObject().put("r", 1).put("services", list).put("pt", u == null ? 0 : u.points));
	}

	/** Exchanges the points of a logged-in user at service sid; answers the points left. */
	private void exchange(Exchange e) throws Exception {
		Accounts.User u = accounts.bySession(e.param("ses"));
		Object[] service = services.get(integer(e, "sid"));
		int pt = integer(e, "pt");
		JSONObject out = new JSONObject();
		synchronized (accounts) {
			if (u == null) {
				out.put("r", 0).put("e", 1);
			} else if (service == null) {
				out.put("r", 0).put("e", 2);
			} else if (pt < (Integer) service[1] || pt > u.points) {
				out.put("r", 0).put("e", 3);
			} else {
				u.points -= pt;
				out.put("r", 1);
			}
			e.json(out.put("pt", u == null ? 0 : u.points));
		}
	}

	private void cmHistory(Exchange e) throws Exception {
		Accounts.User u = accounts.of(e);
		JSONArray list = new JSONArray();
		if (u != null) {
			synchronized (u.looked) {
				for (int i = u.looked.size() - 1; i >= 0; i--) {
					String[] h = u.looked.get(i);
					list.put(new JSONObject().put("id", h[0]).put("nm", h[1]).put("cl", h[2]).put("dy", h[3]));
				}
			}
		}
		e.json(new JSONObject().put("r", 1).put("h", list));
	}

	private void coinHistory(Exchange e) throws Exception {
		Accounts.User u = accounts.of(e);
		JSONArray list = new JSONArray();
		if (u != null) {
			synchronized (u.coinLog) {
				for (int i = u.coinLog.size() - 1; i >= 0; i--) {
					String[] h = u.coinLog.get(i);
					list.put(new JSONObject().put("c", Long.parseLong(h[0])).put("dy", h[1]).put("memo", h[2]));
				}
			}
		}
		e.json(new JSONObject().put("r", 1).put("h", list).put("coin", u == null ? 0 : u.coins));
	}

	/** With c, buys c coins at COIN_RATE points each; answers coins, points and the rate. */
	private void coinExchange(Exchange e) throws Exception {
		Accounts.User u = accounts.of(e);
		int c = integer(e, "c");
		JSONObject out = new JSONObject().put("r", 1);
		synchronized (accounts) {
			if (u == null || c == 0 || (c > 0 && (long) c * COIN_RATE > u.points)) {
				out.put("r", 0);
			} else if (c > 0) {
				u.points -= (long) c * COIN_RATE;
				u.coins += c;
				u.coinLog.add(new String[] {String.valueOf(c), day(), "exchange"});
			}
			e.json(out.put("coin", u == null ? 0 : u.coins).put("pt", u == null ? 0 : u.points).put("rate", COIN_RATE));
		}
	}

	/** A user sends a friend's invite code once; both get INVITE_BONUS points. */
	private void invite(Exchange e) throws Exception {
		Accounts.User u = accounts.of(e);
		String code = e.param("code");
		Accounts.User friend = null;
		try {
			friend = code == null ? null : accounts.users.get(Long.parseLong(code.trim(), 36));
		} catch (NumberFormatException x) {
			// not a code
		}
		JSONObject out = new JSONObject();
		synchronized (accounts) {
			if (u == null || friend == null) {
				out.put("r", 0).put("e", 1);
			} else if (friend == u) {
				out.put("r", 0).put("e", 3);
			} else if (u.invited) {
				out.put("r", 0).put("e", 2);
			} else {
				u.invited = true;
				u.points += INVITE_BONUS;
				friend.points += INVITE_BONUS;
				out.put("r", 1);
			}
			e.json(out.put("pt", u == null ? 0 : u.points));
		}
	}

	private JSONObject live(Accounts.Live l) throws Exception {
		Accounts.User host = accounts.users.get(l.host);
		return new JSONObject().put("k", l.key).put("hid", l.host).put("hn", host == null ? "" : host.name)
				.put("hp", host == null ? null : host.icon).put("thm", l.thumb).put("ttl", l.title).put("on", l.on ? 1 : 0);
	}

	private void liveList(Exchange e) throws Exception {
		JSONArray list = new JSONArray();
		synchronized (accounts.lives) {
			for (Accounts.Live l : accounts.lives.values()) {
				if (l.on) {
					list.put(live(l));
				}
			}
		}
		e.json(new JSONObject().put("r", 1).put("lives", list));
	}

	/** The hosts the user is a fan of, each with its fan count and its newest live. */
	private void fanList(Exchange e) throws Exception {
		Accounts.User u = accounts.of(e);
		JSONArray list = new JSONArray();
		if (u != null) {
			for (long hid : u.fanOf) {
				Accounts.User host = accounts.users.get(hid);
				int fans = 0;
				for (Accounts.User each : accounts.users.values()) {
					fans += each.fanOf.contains(hid) ? 1 : 0;
				}
				Accounts.Live last = null;
				synchronized (accounts.lives) {
					for (Accounts.Live l : accounts.lives.values()) {
						last = l.host == hid ? l : last;
					}
				}
				JSONObject o = last == null ? new JSONObject().put("hid", hid).put("on", 0) : live(last);
				list.put(o.put("hn", host == null ? "" : host.name).put("hp", host == null ? null : host.icon).put("fn", fans));
			}
		}
		e.json(new JSONObject().put("r", 1).put("fans", list));
	}

	/** The news, newest first, 20 a page (p from 0). */
	private void newsList(Exchange e) throws Exception {
		int p = Math.max(0, integer(e, "p"));
		JSONArray list = new JSONArray();
		synchronized (news) {
			for (int i = news.size() - 1 - p * 20; i >= 0 && list.length() < 20; i--) {
				String[] n = news.get(i);
				list.put(new JSONObject().put("ttl", n[0]).put("pt", n[1]).put("thm", n[2]).put("url", n[3]));
			}
		}
		e.json(new JSONObject().put("r", 1).put("news", list));
	}

	/** The version list AppUpdate reads: the outdated version codes, with the update dialog. */
	private void versions(Exchange e) throws Exception {
		JSONArray v = new JSONArray();
		synchronized (outdated) {
			for (int code : outdated) {
				v.put(code);
			}
		}
		JSONObject button = new JSONObject().put("title", "OK").put("clicked", new JSONArray().put(
				new JSONObject().put("type", "link").put("url", "market://details?id=jp.syvomex.eq")));
		JSONObject dialog = new JSONObject().put("title", "Update").put("message", "A new version is available.")
				.put("cnslable", 2).put("button", new JSONArray().put(button));
		e.json(new JSONObject().put("updt", new JSONObject()
				.put("ver", new JSONArray().put(new JSONObject().put("type", 2).put("v", v)))
				.put("a", new JSONArray().put(dialog))));
	}
}
