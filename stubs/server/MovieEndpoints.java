/*
 * Stand-in server part (see ReplacementServer): the CM catalogue (each CM with its quiz), the movie
 * CDN, the play, quiz and point endpoints the player and the downloader call, and a plain placeholder
 * image per CM that has a tweet. The movies are tiny MP4 files
 * (an ftyp box and an mdat box) made here, AES-encrypted with the catalogue key the way the app's
 * MyFile decrypts them (key bytes mixed by the app's ByteMixer). Plays, evaluations and points
 * are kept per user of the shared Accounts.
 */
package server;

import jp.syvomex.eq.tool.ByteMixer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class MovieEndpoints {

	public static class Movie {
		public final String id;
		public final String title;
		public final String client;
		public final int points;
		public final String question;
		public final String[] choices;
		public final int answer;
		public final byte[] plain;
		public byte[] encrypted;
		public String url;
		public String phone;
		public String tweet;
		/** the page its Facebook share points at (null: not marked for sharing) */
		public String share;

		Movie(String id, String title, String client, int points, String question, String[] choices, int answer, int size) {
			this.id = id;
			this.title = title;
			this.client = client;
			this.points = points;
			this.question = question;
			this.choices = choices;
			this.answer = answer;
			this.plain = mp4(size, id.hashCode());
		}
	}

	/** What the server keeps per user: plays and the day of the last rewarded evaluation per CM. */
	public static class Record {
		public final Map<String, Integer> plays = new ConcurrentHashMap<>();
		public final Map<String, LocalDate> evaluated = new ConcurrentHashMap<>();
	}

	public final String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
	public final Map<String, Movie> movies = new LinkedHashMap<>();
	public final Map<Long, Record> records = new ConcurrentHashMap<>();
	private final Accounts accounts;

	public MovieEndpoints(ReplacementServer s) {
		accounts = s.accounts;
		Movie coffee = add(new Movie("cm1a", "Morning Coffee", "Cafe Example", 5, "What is poured?",
				new String[] { "Coffee", "Milk", "Juice" }, 0, 4096));
		coffee.share = "https://cafe.example/";
		Movie tea = add(new Movie("cm2b", "Green Tea", "Tea Example", 3, "What colour is the tea?",
				new String[] { "Red", "Green" }, 1, 6000));
		tea.url = "https://tea.example/";
		tea.phone = "0120000000";
		tea.tweet = "Green tea #example";

		s.on("www.video-service.example", "/movie/movieList", this::movieList);
		s.on("www.video-service.example", "/movie/checkMovie", this::checkMovie);
		s.on("movie.cdn.example", "/*", this::cdn);
		s.on("media-cdn.example", "/*", this::cdn);
		s.on("www.movie-service.example", "/movie/movieSelect", this::movieSelect);
		s.on("www.video-service.example", "/movie/actionPoint", this::actionPoint);
		s.on("images.example", "/twitter/*", this::tweetImage);
	}

	public Movie add(Movie m) {
		m.encrypted = crypt(m.plain);
		movies.put(m.id, m);
		return m;
	}

	/** A tiny MP4: ftyp box then an mdat box of size bytes. */
	static byte[] mp4(int size, int seed) {
		ByteBuffer b = ByteBuffer.allocate(24 + 8 + size);
		b.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
				.putInt(0).put("isommp41".getBytes(StandardCharsets.US_ASCII));
		b.putInt(8 + size).put("mdat".getBytes(StandardCharsets.US_ASCII));
		for (int i = 0; i < size; i++) {
			b.put((byte) (i * 31 + seed));
		}
		return b.array();
	}

	byte[] crypt(byte[] data) {
		try {
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ByteMixer.mix(key.getBytes()), "AES"));
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	Accounts.User user(Exchange e) {
		return accounts.of(e);
	}

	Record record(Accounts.User u) {
		return records.computeIfAbsent(u.id, id -> new Record());
	}

	/** The ids a client sent as repeated m= parameters (Exchange keeps the last; read them again). */
	static List<String> all(Exchange e, String name) {
		List<String> out = new ArrayList<>();
		String form = new String(e.body, StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				out.add(java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return out;
	}

	void movieList(Exchange e) throws Exception {
		JSONObject o = new JSONObject();
		JSONArray mv = new JSONArray();
		for (Movie m : movies.values()) {
			mv.put(new JSONObject().put("id", m.id).put("ttl", m.title).put("cl", m.client)
					.put("exp", m.question).put("sm", 0).put("em", 0).put("qz", quiz(m)));
		}
		JSONArray stop = new JSONArray();
		for (String id : all(e, "m")) {
			if (!movies.containsKey(id)) {
				stop.put(id);
			}
		}
		o.put("k", key).put("mv", mv).put("nt", 60);
		if (stop.length() > 0) {
			o.put("stop", stop);
		}
		e.json(o);
	}

	void checkMovie(Exchange e) throws Exception {
		Movie m = movies.get(e.param("m"));
		boolean ok = m != null && String.valueOf(m.encrypted.length).equals(e.param("sz"));
		e.json(new JSONObject().put("ok", ok ? 1 : 0));
	}

	void cdn(Exchange e) throws Exception {
		Movie m = movies.get(e.path.substring(1));
		if (m == null) {
			e.status(404).text("no movie");
			return;
		}
		byte[] data = m.encrypted;
		String range = e.header("Range");
		if (range != null && range.startsWith("bytes=")) {
			int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			e.status(206).header("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			data = java.util.Arrays.copyOfRange(data, Math.min(from, data.length), data.length);
		}
		e.header("x-amz-meta-dec-filesize", String.valueOf(m.plain.length));
		if ("HEAD".equals(e.method)) {
			e.header("Content-Length", String.valueOf(data.length));
		}
		e.bytes("video/mp4", data);
	}

	/** The next CM among those the client holds: the one this user played least, not the one just played. */
	void movieSelect(Exchange e) throws Exception {
		Accounts.User u = user(e);
		JSONObject o = new JSONObject().put("at", 10 * 60 * 1000);
		if (u == null) {
			e.json(o.put("p1", "null"));
			return;
		}
		Record r = record(u);
		String ply = e.param("ply");
		for (String p : ply == null ? List.<String>of() : all(e, "ply")) {
			String best = null;
			for (String id : movies.keySet()) {
				if (p.startsWith(id) && (best == null || id.length() > best.length())) {
					best = id;
				}
			}
			if (best != null) {
				r.plays.merge(best, Integer.parseInt(p.substring(best.length())), Integer::sum);
				Movie m = movies.get(best);
				u.looked.add(new String[] { m.id, m.title, m.client,
						LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd")) });
			}
		}
		Movie next = null;
		String played = e.param("play");
		for (String id : all(e, "m")) {
			Movie m = movies.get(id);
			if (m == null || id.equals(played) && all(e, "m").size() > 1) {
				continue;
			}
			if (next == null || r.plays.getOrDefault(id, 0) < r.plays.getOrDefault(next.id, 0)) {
				next = m;
			}
		}
		if (next == null) {
			e.json(o.put("p1", "null"));
			return;
		}
		o.put("p1", next.id).put("cmnm1", next.title).put("cmcl1", next.client).put("cmpt1", String.valueOf(next.points));
		JSONObject link = new JSONObject();
		if (next.url != null) {
			link.put("url", next.url).put("urpt", 1);
		}
		if (next.phone != null) {
			link.put("phone", new JSONObject().put("number", next.phone).put("name", next.client).put("point", 1));
		}
		if (next.share != null) {
			link.put("fb", new JSONObject().put("title", next.title).put("url", next.share).put("caption", next.client).put("point", 1));
		}
		if (next.tweet != null) {
			link.put("tw", new JSONObject().put("twmsg", next.tweet).put("point", 2));
		}
		if (link.length() > 0) {
			o.put("link1", link);
		}
		o.put("qz1", quiz(next));
		o.put("b", movies.size());
		e.json(o);
	}

	/** A CM's quiz: its id, question, time limit and choices (choice ids are the CM id, "-" and the index). */
	static JSONObject quiz(Movie m) throws Exception {
		JSONArray ch = new JSONArray();
		for (int i = 0; i < m.choices.length; i++) {
			ch.put(new JSONObject().put("eid", m.id + "-" + i).put("nam", m.choices[i]));
		}
		return new JSONObject().put("eid", m.id + "-q").put("q", m.question).put("lim", 10).put("ch", ch);
	}

	/** twitter/ID.jpg: the image a tweet about a CM shows and carries, a plain block in a colour of its own. */
	void tweetImage(Exchange e) throws Exception {
		Movie m = movies.get(e.path.replaceAll("^/twitter/|\\.jpg$", ""));
		if (m == null || m.tweet == null) {
			e.status(404).text("no image");
			return;
		}
		BufferedImage img = new BufferedImage(120, 63, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), m.id.hashCode() & 0xffffff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		e.bytes("image/jpeg", out.toByteArray());
	}

	/** t=0 a quiz answer (c = choice id), 1 link, 2 phone, 3 share, 4 tweet: points once a day per CM and action. */
	void actionPoint(Exchange e) throws Exception {
		Accounts.User u = user(e);
		Movie m = movies.get(e.param("m"));
		if (u == null || m == null) {
			e.json(new JSONObject().put("err", u == null ? "login" : "movie"));
			return;
		}
		int type = Integer.parseInt(e.param("t"));
		int res = 1;
		int pt;
		if (type == 0) {
			res = (m.id + "-" + m.answer).equals(e.param("c")) ? 1 : 0;
			pt = m.points;
		} else {
			pt = type == 4 ? 2 : 1;
		}
		Record r = record(u);
		String what = m.id + "/" + type;
		if (res == 1 && LocalDate.now().equals(r.evaluated.get(what))) {
			pt = 0; // past its limit for today
		}
		if (res == 1) {
			r.evaluated.put(what, LocalDate.now());
		} else {
			pt = 0;
		}
		synchronized (u) {
			u.points += pt;
		}
		e.json(new JSONObject().put("res", res).put("pt", pt).put("np", u.points));
	}
}
