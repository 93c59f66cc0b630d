/*
 * Stand-in server part (see ReplacementServer): the push SDK's servers.
 *  - r.push-config.example/appconfig/<pkg>/<pkg>: the push policy of an app (JSON), kept per
 *    package; setConfig changes it.
 *  - api.push-sdk.example/sdk: the SDK back end at the configured config URL; "api" selects
 *    user / preset / app_value (stored per uuid) or content (the content XML of registered ads);
 *    a GET with "k" keys is the profile plugin's config sync (keys recorded, no newer data held).
 *  - beacon.push-sdk.example/*: feedback beacons; every hit is counted per path.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushEndpoints {

	public static final String CONFIG_HOST = "r.push-config.example";
	public static final String API_HOST = "api.push-sdk.example";
	public static final String BEACON_HOST = "beacon.push-sdk.example";

	/** Push policy per package; a package without one gets the defaults. */
	public final Map<String, JSONObject> configs = new ConcurrentHashMap<>();
	/** What the back end received: "api:uuid" to the posted parameters. */
	public final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();
	/** Content XML fragments (<ad id=...>...</ad>) per content id. */
	public final Map<String, String> ads = new ConcurrentHashMap<>();
	/** Beacon hits per path. */
	public final Map<String, Integer> beacons = new ConcurrentHashMap<>();

	public PushEndpoints(ReplacementServer server) {
		server.on(CONFIG_HOST, "/appconfig/*", this::appConfig);
		server.on(API_HOST, "/sdk", this::api);
		server.on(BEACON_HOST, "/*", e -> {
			beacons.merge(e.path, 1, Integer::sum);
			e.text("OK");
		});
	}

	/** Sets one value of a package's push policy. */
	public void setConfig(String pkg, String key, Object value) throws Exception {
		configs.computeIfAbsent(pkg, k -> defaults()).put(key, value);
	}

	private static JSONObject defaults() {
		try {
			return new JSONObject().put("max_notice_count", 5).put("sdk_stop_flag", 0)
					.put("push_interval_time", 60).put("user_push_interval_time", 0).put("push_limit", 3)
					.put("ng_start_time", "NONE").put("ng_end_time", "NONE").put("priority_level", 0)
					.put("package_priority", new JSONArray());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void appConfig(Exchange e) {
		String[] parts = e.path.split("/");
		if (parts.length != 4 || !parts[3].startsWith(parts[2])) {
			e.status(404).text("no such app");
			return;
		}
		String pkg = parts[2].endsWith(".sandbox") ? parts[2].substring(0, parts[2].length() - 8) : parts[2];
		e.json(configs.computeIfAbsent(pkg, k -> defaults()));
	}

	private void api(Exchange e) {
		if ("GET".equals(e.method) && e.param("k") != null) {
			// config sync: the keys asked for; no newer config data is held
			received.put("config:" + e.param("k"), new LinkedHashMap<>(e.params));
			e.bytes("text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><contents></contents>"
					.getBytes(StandardCharsets.UTF_8));
			return;
		}
		String api = e.param("api");
		if (!"POST".equals(e.method) || api == null) {
			e.status(400).text("bad request");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>(e.params);
		params.remove("api");
		received.put(api + ":" + params.get("uuid"), params);
		if ("content".equals(api)) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ads>");
			for (String id : String.valueOf(params.get("ids")).split(",")) {
				String ad = ads.get(id);
				if (ad != null) {
					xml.append(ad);
				}
			}
			e.bytes("text/xml; charset=UTF-8", xml.append("</ads>").toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		e.json(new JSONObject().toString());
	}
}
