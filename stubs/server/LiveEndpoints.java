/*
 * Stand-in server part (see ReplacementServer): the live service. On www.video-service.example
 * it keeps the lives (host, title, running or ended), their viewers, the hosts' fans, presents
 * (points move from the viewer to the host in Accounts) and the viewers' names and icons; it
 * hands out upload URLs for icons (generateImageUrl) and serves them on images.example; it takes
 * the broadcasters' HLS segments and playlists (the S3 bucket live.video-service.example, reached
 * path-style) and serves them to the players. The chat runs on LiveChatServer, whose address
 * startView gives. Calls that need the user take the session (ses).
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveEndpoints {

	public static final String HOST = "www.video-service.example";
	public static final String IMAGE_HOST = "images.example";
	public static final String MOVIE_HOST = "live.video-service.example";

	private static final Map<ReplacementServer, LiveEndpoints> ATTACHED = new WeakHashMap<>();

	public static class Live {
		public final long key;
		public final long hostId;
		public final String title;
		public volatile boolean on = true;
		public final Set<Long> viewers = ConcurrentHashMap.newKeySet();

		public Live(long key, long hostId, String title) {
			this.key = key;
			this.hostId = hostId;
			this.title = title;
		}
	}

	/** A stored object: its content type and bytes. */
	public static class Stored {
		public final String type;
		public final byte[] data;

		public Stored(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	private final Accounts accounts;
	private final AtomicLong keys = new AtomicLong(100);
	public final Map<Long, Live> lives = new ConcurrentHashMap<>();
	/** host id → fans' user ids */
	public final Map<Long, Set<Long>> fans = new ConcurrentHashMap<>();
	/** path → upload token, for the icons not yet uploaded */
	private final Map<String, String> uploads = new ConcurrentHashMap<>();
	public final Map<String, Stored> images = new ConcurrentHashMap<>();
	/** object key (dir/name) → HLS segment or playlist */
	public final Map<String, Stored> movies = new ConcurrentHashMap<>();
	public final LiveChatServer chat = new LiveChatServer();

	LiveEndpoints(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void attach(ReplacementServer server) {
		LiveEndpoints live = new LiveEndpoints(server.accounts);
		synchronized (ATTACHED) {
			ATTACHED.put(server, live);
		}
		server.on(HOST, "/live/*", live::handleLive);
		server.on(HOST, "/generateImageUrl", live::generateImageUrl);
		server.on(IMAGE_HOST, "/*", e -> live.store(e, live.images, true));
		server.on(MOVIE_HOST, "/*", e -> live.store(e, live.movies, false));
	}

	/** The live service of a server. */
	public static LiveEndpoints of(ReplacementServer server) {
		synchronized (ATTACHED) {
			return ATTACHED.get(server);
		}
	}

	private void handleLive(Exchange e) throws Exception {
		Accounts.User user = accounts.bySession(e.param("ses"));
		Live live = e.param("k") == null ? null : lives.get(Long.parseLong(e.param("k")));
		JSONObject res = new JSONObject().put("result", 0);
		switch (e.path) {
		case "/live/startBroad":
			if (user != null) {
				Live l = new Live(keys.incrementAndGet(), user.id, e.param("ttl"));
				lives.put(l.key, l);
				res.put("result", 1).put("k", l.key);
			}
			break;
		case "/live/endBroad":
			if (live != null && user != null && live.hostId == user.id) {
				live.on = false;
				res.put("result", 1);
			}
			break;
		case "/live/topList":
			JSONArray list = new JSONArray();
			for (Live l : sorted()) {
				list.put(describe(l));
			}
			res.put("result", 1).put("lives", list);
			break;
		case "/live/fanList":
			JSONArray hosts = new JSONArray();
			for (Map.Entry<Long, Set<Long>> f : fans.entrySet()) {
				if (user != null && f.getValue().contains(user.id)) {
					hosts.put(describeHost(f.getKey()));
				}
			}
			res.put("result", 1).put("fans", hosts);
			break;
		case "/live/startView":
			if (live != null) {
				live.viewers.add(Long.parseLong(e.param("u")));
				res.put("result", 1).put("ip", chat.address());
			}
			break;
		case "/live/endView":
			if (live != null) {
				live.viewers.remove(Long.parseLong(e.param("u")));
				res.put("result", 1);
			}
			break;
		case "/live/checkEnd":
			if (live != null) {
				res.put("result", 1).put("end", live.on ? 0 : 1);
			}
			break;
		case "/live/present":
			long pt = Long.parseLong(e.param("pt"));
			if (live != null && user != null && pt > 0 && user.points >= pt) {
				synchronized (accounts) {
					user.points -= pt;
					Accounts.User host = accounts.users.get(live.hostId);
					if (host != null) {
						host.points += pt;
					}
				}
				res.put("result", 1).put("pt", user.points);
			}
			break;
		case "/live/fan":
			if (user != null && e.param("hid") != null) {
				Set<Long> set = fans.computeIfAbsent(Long.parseLong(e.param("hid")), h -> ConcurrentHashMap.newKeySet());
				set.add(user.id);
				res.put("result", 1).put("fn", set.size());
			}
			break;
		case "/live/registerUserName":
			String name = e.param("name");
			if (user != null && name != null && !name.isEmpty()) {
				user.name = name;
				String photo = e.param("photo");
				if (photo != null && images.containsKey(photo)) {
					user.icon = photo;
				}
				res.put("result", 1);
			}
			break;
		default:
			e.status(404);
		}
		e.json(res);
	}

	private List<Live> sorted() {
		List<Live> list = new ArrayList<>(lives.values());
		list.sort((a, b) -> Long.compare(b.key, a.key));
		return list;
	}

	private JSONObject describe(Live l) throws Exception {
		Accounts.User host = accounts.users.get(l.hostId);
		return new JSONObject().put("k", l.key).put("ttl", l.title).put("on", l.on ? 1 : 0)
				.put("hid", l.hostId).put("hn", host == null ? "" : host.name)
				.put("hp", host == null || host.icon == null ? JSONObject.NULL : host.icon)
				.put("thm", "live/" + l.key + ".jpg");
	}

	/** A host of the fan list, with its latest live. */
	private JSONObject describeHost(long hostId) throws Exception {
		Live latest = null;
		for (Live l : sorted()) {
			if (l.hostId == hostId) {
				latest = l;
				break;
			}
		}
		Accounts.User host = accounts.users.get(hostId);
		JSONObject o = latest == null ? new JSONObject().put("on", 0).put("hid", hostId) : describe(latest);
		return o.put("hn", host == null ? "" : host.name)
				.put("hp", host == null || host.icon == null ? JSONObject.NULL : host.icon)
				.put("on", latest != null && latest.on ? 1 : 0)
				.put("fn", fans.getOrDefault(hostId, Set.of()).size());
	}

	private void generateImageUrl(Exchange e) throws Exception {
		if (accounts.bySession(e.param("ses")) == null) {
			e.status(403).json(new JSONObject().put("result", 0));
			return;
		}
		String ext = "png".equals(e.param("ext")) ? "png" : "jpg";
		String path = "live/icon/" + UUID.randomUUID() + "." + ext;
		String token = UUID.randomUUID().toString();
		uploads.put(path, token);
		e.json(new JSONObject().put("result", 1).put("path", path)
				.put("url", "https://" + IMAGE_HOST + "/" + path + "?sig=" + token));
	}

	/**
	 * PUT stores an object (an icon needs its upload token; an S3 upload needs a signed
	 * request), GET and HEAD serve it.
	 */
	private void store(Exchange e, Map<String, Stored> objects, boolean signedUrl) {
		String key = e.path.substring(1);
		if ("PUT".equals(e.method)) {
			boolean allowed = signedUrl ? e.param("sig") != null && e.param("sig").equals(uploads.remove(key))
					: e.header("Authorization") != null;
			if (!allowed) {
				e.status(403).text("denied");
				return;
			}
			String sha = e.header("x-amz-content-sha256");
			byte[] body = sha != null && sha.startsWith("STREAMING-") ? unchunk(e.body) : e.body;
			objects.put(key, new Stored(e.header("Content-Type"), body));
			e.header("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"").text("");
			return;
		}
		Stored s = objects.get(key);
		if (s == null) {
			e.status(404).text("no " + key);
		} else {
			e.bytes(s.type == null ? "application/octet-stream" : s.type, s.data);
		}
	}

	/** The payload of an S3 upload in aws-chunked encoding: "size-hex;chunk-signature=..." CRLF data CRLF, ending with size 0. */
	static byte[] unchunk(byte[] in) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		int pos = 0;
		while (pos < in.length) {
			int eol = pos;
			while (in[eol] != '\r') eol++;
			String head = new String(in, pos, eol - pos, java.nio.charset.StandardCharsets.US_ASCII);
			int size = Integer.parseInt(head.substring(0, head.indexOf(';')), 16);
			if (size == 0) break;
			out.write(in, eol + 2, size);
			pos = eol + 2 + size + 2;
		}
		return out.toByteArray();
	}
}
