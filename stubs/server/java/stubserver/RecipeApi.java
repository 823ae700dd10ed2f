package stubserver;

import com.sun.net.httpserver.HttpServer;

/** Stand-in for the RecipeApi endpoints; see StubServer. */
class RecipeApi {
	static void register(HttpServer server) {
	}
}
