/*
 * Stand-in server part (see ReplacementServer): the context SDK's backend at
 * api.usercontext.example/v1 (ServiceUrls.BASE_URL). Every call needs HTTP Basic auth of an
 * account in Accounts (mail and password). It keeps, per user, the applications, time zone,
 * profile, push registration, personal places and uploaded logs; per place the content to
 * deliver; the organization's places and place events; the analytics events; and the rules
 * file with its version. Errors answer {"error_code": status, "message": ...}.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContextEndpoints implements Endpoint {

	public static final String HOST = "api.usercontext.example";

	private static final Map<ReplacementServer, ContextEndpoints> ATTACHED = new WeakHashMap<>();

	private final Accounts accounts;
	/** user id → applications (UserApplication JSON) */
	public final Map<Long, JSONArray> applications = new ConcurrentHashMap<>();
	public final Map<Long, String> timeZones = new ConcurrentHashMap<>();
	public final Map<Long, JSONObject> profiles = new ConcurrentHashMap<>();
	public final Map<Long, String> pushRegistrations = new ConcurrentHashMap<>();
	public final Map<Long, JSONArray> personalPlaces = new ConcurrentHashMap<>();
	public final Map<Long, List<String>> logs = new ConcurrentHashMap<>();
	/** place id → content descriptors (ContentDescriptor JSON) */
	public final Map<Long, JSONArray> placeContent = new ConcurrentHashMap<>();
	public final JSONArray organizationPlaces = new JSONArray();
	public final List<JSONObject> organizationPlaceEvents = new CopyOnWriteArrayList<>();
	public final List<JSONObject> analytics = new CopyOnWriteArrayList<>();
	private volatile String rulesVersion;
	private volatile byte[] rules;

	public ContextEndpoints(Accounts accounts) {
		this.accounts = accounts;
	}

	/** Registers the context backend on the server. */
	public static void attach(ReplacementServer server) {
		ContextEndpoints endpoints = new ContextEndpoints(server.accounts);
		synchronized (ATTACHED) {
			ATTACHED.put(server, endpoints);
		}
		server.on(HOST, "/v1/*", endpoints);
	}

	public static ContextEndpoints of(ReplacementServer server) {
		synchronized (ATTACHED) {
			return ATTACHED.get(server);
		}
	}

	public void setRules(String version, String body) {
		rules = body.getBytes(StandardCharsets.UTF_8);
		rulesVersion = version;
	}

	@Override
	public void handle(Exchange e) throws Exception {
		Accounts.User user = authenticate(e);
		if (user == null) {
			error(e, 401, "Authentication required");
			return;
		}
		String path = e.path.substring("/v1".length());
		String[] parts = path.split("/");
		if (path.startsWith("/users/")) {
			long id = Long.parseLong(parts[2]);
			if (accounts.users.get(id) == null) {
				error(e, 404, "No such user");
			} else if (id != user.id) {
				error(e, 403, "Not this user");
			} else {
				user(e, user, parts.length > 3 ? parts[3] : "");
			}
		} else if (path.equals("/application") && e.method.equals("GET")) {
			JSONArray apps = applications.get(user.id);
			e.json(apps == null ? new JSONArray() : apps);
		} else if (path.equals("/content/search") && e.method.equals("POST")) {
			JSONObject event = new JSONObject(text(e));
			JSONArray content = placeContent.get(event.optLong("place_id"));
			e.json(content == null ? new JSONArray() : content);
		} else if (path.startsWith("/content/") && e.method.equals("GET")) {
			JSONObject found = findContent(parts[2]);
			if (found == null) {
				error(e, 404, "No such content");
			} else {
				e.json(found);
			}
		} else if (path.equals("/rules") && e.method.equals("GET")) {
			if (rules == null || rulesVersion.equals(e.header("ETag"))) {
				e.status(304).text("");
			} else {
				e.header("Etag", rulesVersion).bytes("application/octet-stream", rules);
			}
		} else if (path.equals("/events") && e.method.equals("POST")) {
			analytics.add(new JSONObject(text(e)).put("user_id", user.id));
			e.json(new JSONObject());
		} else if (path.equals("/organization/places") && e.method.equals("GET")) {
			e.json(organizationPlaces);
		} else if (path.equals("/organization/place_events") && e.method.equals("POST")) {
			JSONArray events = new JSONObject(text(e)).optJSONArray("organization_place_events");
			for (int i = 0; events != null && i < events.length(); i++) {
				organizationPlaceEvents.add(events.getJSONObject(i));
			}
			e.json(new JSONObject());
		} else {
			error(e, 404, "No such resource: " + e.method + " " + path);
		}
	}

	private void user(Exchange e, Accounts.User user, String resource) throws Exception {
		if (resource.isEmpty() && e.method.equals("DELETE")) {
			accounts.users.remove(user.id);
			applications.remove(user.id);
			e.json(new JSONObject());
		} else if (resource.equals("timezone") && e.method.equals("PUT")) {
			timeZones.put(user.id, e.header("X-Client-Timezone"));
			e.json(new JSONObject());
		} else if (resource.equals("profile") && e.method.equals("PUT")) {
			profiles.put(user.id, new JSONObject(text(e)));
			e.json(new JSONObject());
		} else if (resource.equals("push") && e.method.equals("PUT")) {
			pushRegistrations.put(user.id, new JSONObject(text(e)).getString("registrationId"));
			e.json(new JSONObject());
		} else if (resource.equals("ppoi") && e.method.equals("POST")) {
			personalPlaces.put(user.id, new JSONArray(text(e)));
			e.json(new JSONObject());
		} else if (resource.equals("logs") && e.method.equals("POST")) {
			byte[] body = e.body;
			if ("gzip".equals(e.header("Content-Encoding"))) {
				body = gunzip(body);
			}
			logs.computeIfAbsent(user.id, k -> new CopyOnWriteArrayList<>()).add(new String(body, StandardCharsets.UTF_8));
			e.text("");
		} else {
			error(e, 404, "No such resource: " + e.method + " " + resource);
		}
	}

	private JSONObject findContent(String uuid) throws Exception {
		for (JSONArray list : placeContent.values()) {
			for (int i = 0; i < list.length(); i++) {
				if (uuid.equals(list.getJSONObject(i).optString("uuid"))) {
					return list.getJSONObject(i);
				}
			}
		}
		return null;
	}

	private Accounts.User authenticate(Exchange e) {
		String auth = e.header("Authorization");
		if (auth == null || !auth.startsWith("Basic ")) {
			return null;
		}
		String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = pair.indexOf(':');
		if (colon < 0) {
			return null;
		}
		Accounts.User user = accounts.byMail(pair.substring(0, colon));
		return user != null && pair.substring(colon + 1).equals(user.password) ? user : null;
	}

	private static void error(Exchange e, int status, String message) throws Exception {
		e.status(status).json(new JSONObject().put("error_code", status).put("message", message));
	}

	private static String text(Exchange e) {
		return new String(e.body, StandardCharsets.UTF_8);
	}

	private static byte[] gunzip(byte[] body) throws IOException {
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}
}
