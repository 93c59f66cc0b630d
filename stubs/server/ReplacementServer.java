/*
 * Stand-in: the replacement for the app's servers (hosts under .example), which can't be had here.
 * A JDK HttpServer on a loopback port. The app reaches it through one setting, the system
 * property "eq.server" (see jp.syvomex.eq.tool.ServerUrl.route): a request for
 * https://HOST/PATH arrives here as /HOST/PATH. Each area of the app registers the endpoints
 * its jobs call in its own *Endpoints class; they keep their state in memory.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ReplacementServer {

	public static final String SETTING = "eq.server";

	public final Accounts accounts = new Accounts();
	public final PushEndpoints push;
	private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
	private HttpServer http;
	public final SdkEndpoints sdk;
	public final MainEndpoints main;
	public final RewardEndpoints rewards;
	public final MovieEndpoints movies;

	public ReplacementServer() {
		// each area registers its endpoints here
		main = new MainEndpoints(this);
		ContextEndpoints.attach(this);
		push = new PushEndpoints(this);
		sdk = new SdkEndpoints(this);
		movies = new MovieEndpoints(this);
		new LoginEndpoints(this);
		rewards = new RewardEndpoints(this);
		LiveEndpoints.attach(this);
	}

	/** Registers an endpoint for host + path; a path ending in "*" matches every path below it. */
	public void on(String host, String path, Endpoint endpoint) {
		endpoints.put(host + path, endpoint);
	}

	/** Starts on 127.0.0.1 (port 0 = any free port), points the setting at it and returns its base URL. */
	public String start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", ex -> {
			Exchange e = new Exchange(ex);
			Endpoint endpoint = find(e.host + e.path);
			try {
				if (endpoint == null) {
					e.status(404).text("no endpoint " + e.host + e.path);
				} else {
					endpoint.handle(e);
				}
			} catch (Exception err) {
				e.status(500).text(String.valueOf(err));
			}
			e.send();
		});
		http.start();
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		System.setProperty(SETTING, base);
		return base;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
		System.clearProperty(SETTING);
	}

	private Endpoint find(String key) {
		Endpoint exact = endpoints.get(key);
		if (exact != null) {
			return exact;
		}
		String best = null;
		for (String k : endpoints.keySet()) {
			if (k.endsWith("*") && key.startsWith(k.substring(0, k.length() - 1))
					&& (best == null || k.length() > best.length())) {
				best = k;
			}
		}
		return best == null ? null : endpoints.get(best);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		System.out.println("replacement server: " + new ReplacementServer().start(port));
	}
}
