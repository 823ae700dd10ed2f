package stubserver;

import com.sun.net.httpserver.HttpServer;

/** Stand-in for the GameServer endpoints; see StubServer. */
class GameServer {
	static void register(HttpServer server) {
	}
}
