/*
 * Stand-in server part (see ReplacementServer): the accounts that the app's servers keep —
 * users, their sessions and their points — shared by every area's endpoints.
 */
package server;

import java.util.List;
import java.util.Map;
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

		User(long id) {
			this.id = id;
		}
	}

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
