// Stand-in for the app's backend (which can't be had here): the HTTP server, its routing and parameters.
package fairserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * Answers the app's API paths on any host, as the app reaches it through the JVM's HTTP proxy settings
 * (http.proxyHost/http.proxyPort). Paths and parameter names are matched case-insensitively; API calls
 * get 200 and a JSON object (or the body a test set with answer), files under /content/ their bytes,
 * anything else 404.
 */
public final class FairServer {
	public static final String DATA_FILE = "stubs/server/fairs-data.json";

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final Store store;
	private final Map<String, Function<Params, Object>> routes = new HashMap<>();
	private final Map<String, String> answers = new HashMap<>();

	private FairServer(Store store) throws IOException {
		this.store = store;
		new Accounts(store).addTo(routes);
		new Fairs(store).addTo(routes);
		new Bookings(store).addTo(routes);
		new Social(store).addTo(routes);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on a free port of 127.0.0.1, seeded from {@link #DATA_FILE}. */
	public static FairServer start() {
		try {
			return new FairServer(Store.load(Paths.get(DATA_FILE)));
		} catch (IOException e) {
			throw new IllegalStateException("fair server did not start", e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	/** For a test: from now on the path (as the app calls it, any case) is answered with this body; null undoes it. */
	public void answer(String path, String body) {
		synchronized (store) {
			if (body == null) {
				answers.remove(path.toLowerCase(Locale.ROOT));
			} else {
				answers.put(path.toLowerCase(Locale.ROOT), body);
			}
		}
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
			byte[] body;
			String type = "application/json; charset=utf-8";
			synchronized (store) {
				if (path.startsWith("/content/")) {
					body = store.file(path);
					type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
							: path.endsWith(".png") ? "image/png" : "image/jpeg";
				} else if (answers.containsKey(path)) {
					body = answers.get(path).getBytes(StandardCharsets.UTF_8);
				} else {
					Function<Params, Object> route = routes.get(path.replaceFirst("^/api/", ""));
					body = route == null ? null : GSON.toJson(route.apply(params(ex))).getBytes(StandardCharsets.UTF_8);
				}
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static Params params(HttpExchange ex) throws IOException {
		Params p = new Params();
		p.add(ex.getRequestURI().getRawQuery());
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			p.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		}
		return p;
	}

	/** Request parameters by case-insensitive name; the first of repeated names wins. */
	public static final class Params {
		private final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		void add(String form) {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String name = decode(eq < 0 ? pair : pair.substring(0, eq));
				values.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}

		private static String decode(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}

		public boolean has(String name) {
			return values.containsKey(name);
		}

		/** The value, trimmed, or "" when absent. */
		public String str(String name) {
			return values.getOrDefault(name, "").trim();
		}

		/** The value as an int, or {@code fallback} when absent or not a number. */
		public int num(String name, int fallback) {
			try {
				return Integer.parseInt(str(name));
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}
}
