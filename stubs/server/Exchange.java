/*
 * Stand-in server part (see ReplacementServer): one request to the replacement server, with its
 * query and form parameters merged, and the answer being built.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Exchange {

	public final String method;
	public final String host;
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<>();
	/** the raw query, for clients that repeat a parameter name */
	public final String query;
	public final byte[] body;
	private final HttpExchange ex;
	private int status = 200;
	private String type = "application/json; charset=UTF-8";
	private byte[] out = new byte[0];

	Exchange(HttpExchange ex) throws IOException {
		this.ex = ex;
		method = ex.getRequestMethod();
		String raw = ex.getRequestURI().getRawPath();
		int slash = raw.indexOf('/', 1);
		host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
		path = slash < 0 ? "/" : raw.substring(slash);
		query = ex.getRequestURI().getRawQuery();
		parse(query);
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8));
		}
	}

	private void parse(String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	public String param(String name) {
		return params.get(name);
	}

	public String header(String name) {
		return ex.getRequestHeaders().getFirst(name);
	}

	public Exchange status(int code) {
		status = code;
		return this;
	}

	public Exchange header(String name, String value) {
		ex.getResponseHeaders().add(name, value);
		return this;
	}

	/** Answers JSON; the value is an org.json object or array, or JSON text. */
	public void json(Object value) {
		type = "application/json; charset=UTF-8";
		out = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
	}

	public void text(String value) {
		type = "text/plain; charset=UTF-8";
		out = value.getBytes(StandardCharsets.UTF_8);
	}

	public void bytes(String contentType, byte[] value) {
		type = contentType;
		out = value;
	}

	void send() throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, "HEAD".equals(method) ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			if (!"HEAD".equals(method)) {
				os.write(out);
			}
		}
	}

}
