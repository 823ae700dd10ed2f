package stubserver;

import com.sun.net.httpserver.HttpServer;

/** Stand-in for the Dictionary endpoints; see StubServer. */
class Dictionary {
	static void register(HttpServer server) {
	}
}
