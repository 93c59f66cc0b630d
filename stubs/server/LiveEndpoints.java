/*
 * Stand-in server part (see ReplacementServer): the live service. On www.video-service.example
 * it starts and ends the lives of Accounts (their lists are MainEndpoints'), keeps their viewers,
 * makes fans of hosts, takes presents (points move from the viewer to the host) and the viewers'
 * names and icons; it
 * hands out upload URLs for icons (generateImageUrl) and serves them on images.example; it takes
 * the broadcasters' HLS segments and playlists (the S3 bucket live.video-service.example, reached
 * path-style) and serves them to the players. The chat runs on LiveChatServer, whose address
 * startView gives. Calls that need the user take the session (ses).
 */
package server;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LiveEndpoints {

	public static final String HOST = "www.video-service.example";
	public static final String IMAGE_HOST = "images.example";
	public static final String MOVIE_HOST = "live.video-service.example";

	private static final Map<ReplacementServer, LiveEndpoints> ATTACHED = new WeakHashMap<>();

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
	/** live key → its viewers' user ids */
	public final Map<Long, Set<Long>> viewers = new ConcurrentHashMap<>();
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
		Accounts.User user = accounts.of(e);
		Accounts.Live live = e.param("k") == null ? null : accounts.lives.get(Long.parseLong(e.param("k")));
		JSONObject res = new JSONObject().put("result", 0);
		switch (e.path) {
		case "/live/startBroad":
			if (user != null) {
				Accounts.Live l;
				synchronized (accounts.lives) {
					l = new Accounts.Live(accounts.lives.keySet().stream().max(Long::compare).orElse(100L) + 1, user.id);
					l.title = e.param("ttl");
					l.on = true;
					accounts.lives.put(l.key, l);
				}
				res.put("result", 1).put("k", l.key);
			}
			break;
		case "/live/endBroad":
			if (live != null && user != null && live.host == user.id) {
				live.on = false;
				res.put("result", 1);
			}
			break;
		case "/live/startView":
			if (live != null) {
				viewers.computeIfAbsent(live.key, k -> ConcurrentHashMap.newKeySet()).add(Long.parseLong(e.param("u")));
				res.put("result", 1).put("ip", chat.address());
			}
			break;
		case "/live/endView":
			if (live != null) {
				viewers.getOrDefault(live.key, Set.of()).remove(Long.parseLong(e.param("u")));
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
					Accounts.User host = accounts.users.get(live.host);
					if (host != null) {
						host.points += pt;
					}
				}
				res.put("result", 1).put("pt", user.points);
			}
			break;
		case "/live/fan":
			if (user != null && e.param("hid") != null) {
				long hid = Long.parseLong(e.param("hid"));
				user.fanOf.add(hid);
				int fn = 0;
				for (Accounts.User each : accounts.users.values()) {
					fn += each.fanOf.contains(hid) ? 1 : 0;
				}
				res.put("result", 1).put("fn", fn);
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

	private void generateImageUrl(Exchange e) throws Exception {
		if (accounts.of(e) == null) {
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
