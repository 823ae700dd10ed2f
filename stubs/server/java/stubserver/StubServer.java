/*
 * Stand-in server (not part of the app): one small program on a fixed loopback port that serves
 * every remote endpoint the app calls, so that runs and tests reach nothing outside this machine.
 * It keeps its state in memory and answers from its input and from the data files under
 * stubs/server/data. Each area of the app has its own handler class, registered in start().
 *
 * Run it alone (after `mvn -B test-compile`):
 *   java -cp target/test-classes stubserver.StubServer
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
	/** The port that the app's server addresses (string resources, manifest meta-data) name. */
	public static final int PORT = 18765;
	public static final String BASE = "http://localhost:" + PORT;

	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		RecipeApi.register(server);
		GameServer.register(server);
		Dictionary.register(server);
		Twitter.register(server);
		server.start();
	}

	/** Stops the server, so that a test can see the app's offline paths. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** A file under stubs/server/data (the folder can be moved with -Dstubs.dir). */
	public static File data(String name) {
		return new File(System.getProperty("stubs.dir", "stubs") + "/server/data/" + name);
	}

	/** The request's query string as a map (decoded, UTF-8). */
	public static Map<String, String> query(HttpExchange ex) {
		return parse(ex.getRequestURI().getRawQuery());
	}

	/** A url-encoded request body as a map. */
	public static Map<String, String> form(HttpExchange ex) throws IOException {
		return parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
	}

	public static Map<String, String> parse(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	public static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server on " + BASE + " (Ctrl-C stops it)");
		Thread.currentThread().join();
	}
}
