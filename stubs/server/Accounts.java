/*
 * Stand-in server part (see ReplacementServer): the accounts that the app's servers keep —
 * users, their sessions and their points — shared by every area's endpoints.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class Accounts {

	public static class User {
		public final long id;
		public String mail;
		public String password;
		public String name;
		public String icon;
		public long points;
		/** the device's Google account, for a user known before any login */
		public String google;
		public long coins;
		/** CMs the user has watched, newest last: movie id, CM name, client, day */
		public final List<String[]> looked = Collections.synchronizedList(new ArrayList<>());
		/** coin movements, newest last: amount, day, memo */
		public final List<String[]> coinLog = Collections.synchronizedList(new ArrayList<>());
		/** ids of the hosts this user is a fan of */
		public final Set<Long> fanOf = ConcurrentHashMap.newKeySet();
		public boolean invited;

		User(long id) {
			this.id = id;
		}
	}

	/** A live broadcast of a host (a user). */
	public static class Live {
		public final long key;
		public final long host;
		public String title;
		public String thumb;
		public boolean on;

		public Live(long key, long host) {
			this.key = key;
			this.host = host;
		}
	}

	/** live key → live, the newest last */
	public final Map<Long, Live> lives = Collections.synchronizedMap(new java.util.LinkedHashMap<>());

	private final AtomicLong ids = new AtomicLong(1000);
	public final Map<Long, User> users = new ConcurrentHashMap<>();
	/** session id → user id */
	public final Map<String, Long> sessions = new ConcurrentHashMap<>();
	/** The mails the servers have sent: {to, text}, oldest first (there is no mail service here). */
	public final List<String[]> mails = new CopyOnWriteArrayList<>();

	public User create() {
		User u = new User(ids.incrementAndGet());
		users.put(u.id, u);
		return u;
	}

	public User byMail(String mail) {
		for (User u : users.values()) {
			if (mail != null && mail.equals(u.mail)) {
				return u;
			}
		}
		return null;
	}

	public String openSession(User u) {
		String ses = UUID.randomUUID().toString().replace("-", "");
		sessions.put(ses, u.id);
		return ses;
	}

	/**
	 * The user a request comes from: the one of its session, else the one of the device's Google
	 * account (g), made on its first request; null when it has neither.
	 */
	public synchronized User of(Exchange e) {
		User u = bySession(e.param("ses"));
		String g = e.param("g");
		if (u != null || g == null || g.isEmpty()) {
			return u;
		}
		for (User each : users.values()) {
			if (g.equals(each.google)) {
				return each;
			}
		}
		u = create();
		u.google = g;
		return u;
	}

	/** The user of a session, or null. */
	public User bySession(String ses) {
		Long id = ses == null ? null : sessions.get(ses);
		return id == null ? null : users.get(id);
	}

	/** Sends a mail: keeps it in mails and prints it, which is all a mail does here. */
	public void mail(String to, String text) {
		mails.add(new String[] {to, text});
		System.out.println("mail to " + to + ": " + text);
	}
}
