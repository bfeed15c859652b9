// Stand-in for the deals web service: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 answering the
// app's .../json/<group>/<call> requests for every host and prefix, plus the places' logo images.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class DealsServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Pattern LOGO = Pattern.compile(".*/logo/(\\d+)\\.png");

	private static HttpServer http;
	private static HttpsServer https;
	private static volatile Service service;
	private static final Set<String> PLAIN = ConcurrentHashMap.newKeySet();

	private DealsServer() {}

	/** Starts the servers once per JVM; later calls do nothing. */
	public static synchronized void startOnce() {
		if (http != null) return;
		if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
		service = new Service(Catalog.load());
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "deals-server");
			t.setDaemon(true);
			t.setContextClassLoader(DealsServer.class.getClassLoader());
			return t;
		});
		HttpServer plain = null;
		HttpsServer secure = null;
		try {
			plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			String store = System.getProperty("javax.net.ssl.trustStore");
			if (store != null) {
				secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				SSLContext ctx = tls(store);
				// Sets up the JDK's TLS classes now, before Robolectric puts Conscrypt first among the providers.
				ctx.createSSLEngine();
				secure.setHttpsConfigurator(new HttpsConfigurator(ctx));
			} else {
				System.err.println("DealsServer: no javax.net.ssl.trustStore, so no HTTPS");
			}
		} catch (Exception e) {
			for (HttpServer server : new HttpServer[] { plain, secure }) {
				if (server != null) server.stop(0);
			}
			pool.shutdown();
			throw new IllegalStateException("DealsServer could not start: " + e, e);
		}
		http = plain;
		https = secure;
		// The servers' dispatcher threads take their daemon flag from the thread that starts them.
		Thread starter = new Thread(() -> {
			for (HttpServer server : new HttpServer[] { http, https }) {
				if (server != null) {
					server.createContext("/", DealsServer::handle);
					server.setExecutor(pool);
					server.start();
				}
			}
		}, "deals-server-start");
		starter.setDaemon(true);
		starter.setContextClassLoader(DealsServer.class.getClassLoader());
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Fresh state from deals.json: no members, bookings, favourites or saved cards, everything left. */
	public static synchronized void reset() {
		service = new Service(Catalog.load());
		PLAIN.clear();
	}

	/** Runs the server until the process is stopped. */
	public static void main(String[] args) throws InterruptedException {
		startOnce();
		System.out.println("DealsServer listening on 127.0.0.1:80" + (https != null ? " and :443" : ""));
		Thread.sleep(Long.MAX_VALUE);
	}

	// ---- state for tests (plain Java types, so they cross class loaders)

	private static synchronized Service state() {
		if (service == null) reset();
		return service;
	}

	/** The token (guid) of the member with this email, or null. */
	public static String tokenOf(String email) {
		Service s = state();
		synchronized (s) {
			Service.Member m = s.byEmail(email);
			return m == null ? null : m.guid;
		}
	}

	/** How many password reminders the member with this email has asked for. */
	public static int reminders(String email) {
		Service s = state();
		synchronized (s) {
			return s.byEmail(email).reminders;
		}
	}

	/** The calls (group/call) that came in over plain HTTP since the last reset, sorted. */
	public static String plainCalls() {
		return new TreeSet<>(PLAIN).toString();
	}

	/** A member's bookings in the order made: bookingRef, bookingID, dealID, calID, timeID, units, cost, start, end, first, surname, redeemed (null until redeemed). */
	public static List<Map<String, String>> bookings(String token) {
		Service s = state();
		List<Map<String, String>> list = new ArrayList<>();
		synchronized (s) {
			s.bookings.stream().filter(b -> b.guid.equals(token)).forEach(b -> list.add(b.row()));
		}
		return list;
	}

	/** The calendar id of a deal on today + daysAhead, or null when it does not run that day. */
	public static String calId(int dealId, int daysAhead) {
		Service s = state();
		Catalog.Day day = s.catalog.day(Long.toString(dealId * 100000L + Catalog.today().plusDays(daysAhead).toEpochDay()));
		return day == null ? null : day.calId();
	}

	/** What is left of a deal on today + daysAhead (0 when it does not run then). */
	public static int left(int dealId, int daysAhead) {
		Service s = state();
		String cal = calId(dealId, daysAhead);
		synchronized (s) {
			return cal == null ? 0 : s.left(s.catalog.day(cal));
		}
	}

	// ---- HTTP

	private static void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			String path = ex.getRequestURI().getPath();
			Matcher logo = LOGO.matcher(path);
			if (logo.matches()) {
				body = logo(logo.group(1));
				type = "image/png";
			} else {
				String[] parts = path.split("/");
				int n = parts.length;
				if (n < 3 || !parts[n - 3].equalsIgnoreCase("json")) {
					throw new Service.Fail(404, "Unknown service path " + path);
				}
				String call = parts[n - 2] + "/" + parts[n - 1];
				if (!(ex instanceof HttpsExchange)) PLAIN.add(call);
				JsonElement payload = service.call(call, params(ex));
				JsonObject res = new JsonObject();
				res.add("returnPayload", payload);
				body = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Service.Fail f) {
			status = f.status;
			body = message(f.getMessage());
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			status = 500;
			body = message("Server error: " + e);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		ex.close();
	}

	private static byte[] message(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("customMessage", text);
		return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	/** The query parameters, then the members of a JSON object body (posted with or without a content type). */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		String text;
		try (InputStream in = ex.getRequestBody()) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
		if (!text.isEmpty()) {
			JsonElement json;
			try {
				json = JsonParser.parseString(text);
			} catch (RuntimeException e) {
				throw new Service.Fail("The request is not valid JSON");
			}
			if (!json.isJsonObject()) {
				throw new Service.Fail("The request is not a JSON object");
			}
			for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
				if (e.getValue().isJsonPrimitive()) {
					p.put(e.getKey(), e.getValue().getAsString());
				}
			}
		}
		return p;
	}

	/** A 64x64 PNG in the place's colour. */
	private static byte[] logo(String placeId) throws IOException {
		Catalog.Place place = service.catalog.place(Service.toInt(placeId, -1));
		if (place == null) {
			throw new Service.Fail(404, "Unknown place " + placeId);
		}
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.decode(place.colour));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static SSLContext tls(String store) throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}
}
