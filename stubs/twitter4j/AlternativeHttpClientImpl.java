/*
 * Stand-in for Twitter's service (a sign-in service) behind the served twitter4j: twitter4j's
 * HttpClientFactory takes a class of this name, when there is one, as its HTTP client, so every
 * request of the app's Twitter instance (util.TwitterUtils) is answered here and none leaves the
 * machine. It answers OAuth 1 (request token, access token for the account signed in with
 * signIn) and posts statuses; anything else is refused.
 */
package twitter4j;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class AlternativeHttpClientImpl extends HttpClientBase {

	private static volatile long userId;
	private static volatile String screenName;
	private static final Set<String> requestTokens = ConcurrentHashMap.newKeySet();
	private static final AtomicLong ids = new AtomicLong(1);
	/** The texts posted, oldest first. */
	public static final List<String> posted = new CopyOnWriteArrayList<>();

	/** The account that authorizes the app from now on (null name: nobody). */
	public static void signIn(long id, String name) {
		userId = id;
		screenName = name;
	}

	public AlternativeHttpClientImpl(HttpClientConfiguration conf) {
		super(conf);
	}

	@Override
	HttpResponse handleRequest(HttpRequest req) throws TwitterException {
		String url = req.getURL();
		long n = ids.incrementAndGet();
		if (url.endsWith("/oauth/request_token")) {
			requestTokens.add("rt" + n);
			return answer(200, "oauth_token=rt" + n + "&oauth_token_secret=rs" + n + "&oauth_callback_confirmed=true");
		}
		if (url.endsWith("/oauth/access_token")) {
			String header = req.getAuthorization() == null ? "" : req.getAuthorization().getAuthorizationHeader(req);
			boolean issued = false;
			for (String t : requestTokens) {
				issued |= header.contains("oauth_token=\"" + t + "\"");
			}
			if (!issued || screenName == null) {
				throw new TwitterException("not authorized", null, 401);
			}
			return answer(200, "oauth_token=" + userId + "-at" + n + "&oauth_token_secret=as" + n
					+ "&user_id=" + userId + "&screen_name=" + screenName);
		}
		if (url.contains("/statuses/update")) {
			String text = null;
			for (HttpParameter p : req.getParameters()) {
				if ("status".equals(p.getName())) {
					text = p.getValue();
				}
			}
			if (screenName == null || text == null) {
				throw new TwitterException("not authorized", null, 401);
			}
			posted.add(text);
			SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.US);
			String date = f.format(new Date());
			return answer(200, new JSONObject().put("id", n).put("id_str", String.valueOf(n)).put("text", text)
					.put("created_at", date).put("user", new JSONObject().put("id", userId)
							.put("screen_name", screenName).put("name", screenName).put("created_at", date)).toString());
		}
		if (url.contains("/media/upload")) {
			return answer(200, "{\"media_id\":" + n + ",\"media_id_string\":\"" + n + "\"}");
		}
		throw new TwitterException("no such service: " + url, null, 404);
	}

	private HttpResponse answer(int status, String body) {
		HttpResponse res = new HttpResponse(CONF) {
			@Override
			public String getResponseHeader(String name) {
				return null;
			}

			@Override
			public Map<String, List<String>> getResponseHeaderFields() {
				return Collections.emptyMap();
			}

			@Override
			public void disconnect() {
			}
		};
		res.statusCode = status;
		res.is = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
		return res;
	}
}
