/*
 * Stand-in server part (see ReplacementServer): what the widgets, notifications, rewards and the
 * point purchase ask the app's servers — the install rewards of the advertised apps, the items on
 * sale and the crediting of a purchase, the promotion message, the push token, the newest news
 * article for the daily notification. The user is the one of the session or the device.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RewardEndpoints {

	static final String POINTSITE = "www.pointsite.example";
	static final String WWW = "www.video-service.example";
	/** Advertised apps whose install earns points: {package, name, points}. */
	static final String[][] OFFERS = {{"jp.example.puzzle", "Puzzle Days", "50"}, {"jp.example.recipes", "Recipe Box", "30"}};
	/** Points on sale: {sku, price, unit, points, bonus points}. */
	static final String[][] ITEMS = {{"eq.point100", "120", "JPY", "100", "0"}, {"eq.point500", "600", "JPY", "500", "25"},
			{"eq.point1000", "1200", "JPY", "1000", "100"}};
	/** Promotion messages, sent in turn: {ticker, message, description, days to the next one}. */
	static final String[][] PROMOTIONS = {{"EQ", "New CMs are waiting for you", "Watch them and get points.", "3"},
			{"EQ", "Answer the quiz after a CM", "Each right answer adds points.", "7"}};

	private final Accounts accounts;
	/** the news articles of the main screen's list, newest last */
	private final List<String[]> news;
	/** user id:package of the rewards granted */
	private final Set<String> rewarded = ConcurrentHashMap.newKeySet();
	/** order ids credited */
	private final Set<String> orders = ConcurrentHashMap.newKeySet();
	/** order ids that the store reports paid; there is no store here, so only a test adds any */
	public final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
	/** push tokens, by user id */
	private final Map<Long, String> pushTokens = new ConcurrentHashMap<>();
	private final AtomicInteger promotion = new AtomicInteger();

	public RewardEndpoints(ReplacementServer server) {
		accounts = server.accounts;
		news = server.main.news;
		server.on("www.service.example", "/movie/reward/pbCheck", this::pbCheck);
		server.on(WWW, "/payment/itemList", this::itemList);
		server.on(WWW, "/payment/buyPoint", this::buyPoint);
		server.on(POINTSITE, "/movie/alert", this::alert);
		server.on(POINTSITE, "/cloud/sendToken", this::sendToken);
		server.on("news.service.example", "/api-n/", this::news);
		server.on("news.pointsite.example", "/api-n/", this::news);
	}

	/** s 1 with the points when the installed package is an offer not rewarded to the user yet, else s 0. */
	private void pbCheck(Exchange e) throws Exception {
		Accounts.User u = accounts.of(e);
		for (String[] o : OFFERS) {
			if (u != null && o[0].equals(e.param("p")) && rewarded.add(u.id + ":" + o[0])) {
				long pt = Long.parseLong(o[2]);
				synchronized (u) {
					u.points += pt;
				}
				e.json(new JSONObject().put("s", 1).put("pt", pt).put("np", u.points).put("nm", o[1]));
				return;
			}
		}
		e.json(new JSONObject().put("s", 0));
	}

	private void itemList(Exchange e) throws Exception {
		JSONArray items = new JSONArray();
		for (String[] i : ITEMS) {
			items.put(new JSONObject().put("k", i[0]).put("price", Integer.parseInt(i[1])).put("unit", i[2])
					.put("pt", Integer.parseInt(i[3])).put("bns", Integer.parseInt(i[4])));
		}
		e.json(items);
	}

	/**
	 * Credits a purchase of an item on sale that the store reports paid once (st 1, then 2) to the
	 * logged-in user; st 0 refuses.
	 */
	private void buyPoint(Exchange e) throws Exception {
		Accounts.User u = accounts.of(e);
		JSONObject order = e.param("data") == null ? null : new JSONObject(e.param("data"));
		String[] item = null;
		for (String[] i : ITEMS) {
			if (order != null && i[0].equals(order.optString("productId"))) {
				item = i;
			}
		}
		if (u == null || item == null || !paidOrders.contains(order.optString("orderId"))) {
			e.json(new JSONObject().put("st", 0));
			return;
		}
		int st = 2;
		synchronized (u) {
			if (orders.add(order.getString("orderId"))) {
				u.points += Integer.parseInt(item[3]) + Integer.parseInt(item[4]);
				st = 1;
			}
		}
		e.json(new JSONObject().put("st", st).put("np", u.points));
	}

	private void alert(Exchange e) throws Exception {
		String[] p = PROMOTIONS[Math.floorMod(promotion.getAndIncrement(), PROMOTIONS.length)];
		e.json(new JSONObject().put("ttl", p[0]).put("msg", p[1]).put("des", p[2]).put("alday", Integer.parseInt(p[3])));
	}

	private void sendToken(Exchange e) throws Exception {
		Accounts.User u = accounts.of(e);
		if (u == null || e.param("token") == null) {
			e.json(new JSONObject().put("st", 0));
			return;
		}
		pushTokens.put(u.id, e.param("token"));
		e.json(new JSONObject().put("st", 1));
	}

	/** The newest news item for the daily notification. */
	private void news(Exchange e) throws Exception {
		String[] n;
		synchronized (news) {
			if (news.isEmpty()) {
				e.json(new JSONObject());
				return;
			}
			n = news.get(news.size() - 1);
		}
		e.json(new JSONObject().put("ticker", "EQ News")
				.put("post", new JSONObject().put("newsUrl", n[3]).put("midashi", n[0]).put("thumbnailUrl", n[2])));
	}
}
