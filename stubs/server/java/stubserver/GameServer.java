// Stand-in, not part of the app: a handler of the stand-in server (see StubServer and the class comment).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's server (see StubServer): new user, update user, send score, game played
 * and leaderboard, as the app's com.brarolix.network classes call them. Every call is a form POST
 * that must carry an OAuth Authorization header (consumer key and signature), else 401. Users are
 * kept by name (with the device that made them), scores by user; a score is a time in seconds,
 * so the lowest is best. Answers are small XML documents; the app reads the text of <status>.
 */
public class GameServer {
	/** name -> device id that created it */
	private static final Map<String, String> users = new LinkedHashMap<>();
	/** name -> that user's scores, each {score, date} */
	private static final Map<String, List<String[]>> scores = new LinkedHashMap<>();
	private static int gamesPlayed;

	/** Forgets every user, score and game (for tests). */
	public static synchronized void reset() {
		users.clear();
		scores.clear();
		gamesPlayed = 0;
	}

	static void register(HttpServer server) {
		server.createContext("/game/newuser", ex -> handle(ex, GameServer::newUser));
		server.createContext("/game/updateuser", ex -> handle(ex, GameServer::updateUser));
		server.createContext("/game/sendscore", ex -> handle(ex, GameServer::sendScore));
		server.createContext("/game/gameplayed", ex -> handle(ex, GameServer::gamePlayed));
		server.createContext("/game/leaderboard", ex -> handle(ex, f -> leaderboard()));
	}

	private interface Call {
		String answer(Map<String, String> form);
	}

	private static void handle(HttpExchange ex, Call call) throws IOException {
		Map<String, String> auth = Twitter.oauth(ex);
		if (auth.get("oauth_consumer_key") == null || auth.get("oauth_signature") == null) {
			StubServer.send(ex, 401, "text/xml; charset=UTF-8", status("unauthorized"));
			return;
		}
		Map<String, String> f = StubServer.form(ex);
		f.putAll(StubServer.query(ex));
		String body;
		synchronized (GameServer.class) {
			body = call.answer(f);
		}
		StubServer.send(ex, 200, "text/xml; charset=UTF-8", body);
	}

	private static String status(String s) {
		return "<response><status>" + s + "</status></response>";
	}

	private static String newUser(Map<String, String> f) {
		String name = f.getOrDefault("newuser", "").trim();
		if (name.isEmpty()) {
			return status("error");
		}
		if (users.containsKey(name)) {
			return status("duplicate");
		}
		users.put(name, f.getOrDefault("deviceid", ""));
		scores.put(name, new ArrayList<>());
		return status("ok");
	}

	/** Renames curusername to newusername; the user's scores go with it. */
	private static String updateUser(Map<String, String> f) {
		String cur = f.getOrDefault("curusername", "").trim();
		String name = f.getOrDefault("newusername", "").trim();
		if (name.isEmpty() || !users.containsKey(cur)) {
			return status("error");
		}
		if (!name.equals(cur) && users.containsKey(name)) {
			return status("duplicate");
		}
		users.put(name, users.remove(cur));
		scores.put(name, scores.remove(cur));
		return status("ok");
	}

	private static String sendScore(Map<String, String> f) {
		Integer score = number(f.get("score"));
		List<String[]> list = scores.get(f.getOrDefault("username", "").trim());
		if (score == null || list == null) {
			return status("error");
		}
		list.add(new String[] { score.toString(), new SimpleDateFormat("yyyy-MM-dd").format(new Date()) });
		return status("ok");
	}

	/** A played game: its rank is 1 + the number of players whose best time is lower. */
	private static String gamePlayed(Map<String, String> f) {
		Integer score = number(f.get("score"));
		if (score == null) {
			return status("error");
		}
		gamesPlayed++;
		return "<response><status>ok</status><rank>" + rank(score) + "</rank><players>" + best().size()
				+ "</players><games>" + gamesPlayed + "</games></response>";
	}

	private static int rank(int score) {
		int rank = 1;
		for (String[] s : best()) {
			rank += Integer.parseInt(s[1]) < score ? 1 : 0;
		}
		return rank;
	}

	/** Each player's best (lowest; the earliest of equal ones) score as {name, score, date}, best first. */
	private static List<String[]> best() {
		List<String[]> out = new ArrayList<>();
		for (Map.Entry<String, List<String[]>> e : scores.entrySet()) {
			String[] b = null;
			for (String[] s : e.getValue()) {
				if (b == null || Integer.parseInt(s[0]) < Integer.parseInt(b[0])) {
					b = s;
				}
			}
			if (b != null) {
				out.add(new String[] { e.getKey(), b[0], b[1] });
			}
		}
		out.sort((a, b) -> Integer.parseInt(a[1]) - Integer.parseInt(b[1]));
		return out;
	}

	private static String leaderboard() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><leaderboard>");
		for (String[] p : best()) {
			sb.append("<player><username>").append(xml(p[0])).append("</username><score>").append(p[1])
					.append("</score><date>").append(p[2]).append("</date></player>");
		}
		return sb.append("</leaderboard>").toString();
	}

	private static Integer number(String s) {
		try {
			return Integer.valueOf(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
