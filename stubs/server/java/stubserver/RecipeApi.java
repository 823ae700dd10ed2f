// Stand-in, not part of the app: a handler of the stand-in server (see StubServer and the class comment).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the recipe API (manifest meta-data API_URL = BASE + /apps/tv/ic.php) and its
 * pictures (BASE + /recipes/pics/NAME). Answers come from data/recipes/recipes.txt, read once;
 * the XML is the plain form xn.util.XmlUtil reads: a bean's fields are child elements, a List
 * field holds &lt;item&gt; children, an array field is one element per entry.
 * Calls are told apart by the query parameter ac; an ac with no answer here gets 404.
 */
public class RecipeApi {
	static final String PICS = "/recipes/pics/";
	static final String APK = "/apps/tv/recipeapp.apk";

	/** The stand-in's current version code; 0 takes it from data/update/version.txt. */
	static volatile int versionCode = 0;

	/** Above 0: a GET of the APK ends after that many bytes, as a connection closed early. */
	static volatile int apkCut = 0;

	/** One row of recipes.txt. */
	static class Recipe {
		String id, title, descr, cgids, home;
	}

	static List<Recipe> recipes;

	static void register(HttpServer server) {
		server.createContext("/apps/tv/ic.php", RecipeApi::api);
		server.createContext(PICS, RecipeApi::pic);
		server.createContext(APK, RecipeApi::apk);
	}

	static synchronized List<Recipe> recipes() throws IOException {
		if (recipes == null) {
			List<Recipe> list = new ArrayList<>();
			for (String line : Files.readAllLines(StubServer.data("recipes/recipes.txt").toPath(),
					StandardCharsets.UTF_8)) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] c = line.split("\t");
				Recipe r = new Recipe();
				r.id = c[0];
				r.title = c[1];
				r.descr = c[2];
				r.cgids = c[3];
				r.home = c[4];
				list.add(r);
			}
			recipes = list;
		}
		return recipes;
	}

	static void api(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex);
		String ac = q.getOrDefault("ac", "");
		String xml;
		switch (ac) {
		case "version":
			xml = version(q);
			break;
		case "index":
			xml = index();
			break;
		case "recipe":
			xml = recipe(q.getOrDefault("id", ""));
			if (xml == null) {
				StubServer.send(ex, 404, "text/plain", "no recipe " + q.get("id"));
				return;
			}
			break;
		case "ingredient":
		case "collect":
			xml = category(q.getOrDefault("cgid", ""), num(q, "size", 30), num(q, "idx", 1));
			break;
		case "search":
			xml = search(q.getOrDefault("q", ""), num(q, "perpage", 30), num(q, "page", 1));
			break;
		default:
			StubServer.send(ex, 404, "text/plain", "unknown ac " + ac);
			return;
		}
		StubServer.send(ex, 200, "text/xml; charset=utf-8",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml);
	}

	/** The home page: the first 4 recipes marked nav, the first 5 marked hot. */
	static String index() throws IOException {
		StringBuilder navs = new StringBuilder();
		StringBuilder hots = new StringBuilder();
		int n = 0, h = 0;
		for (Recipe r : recipes()) {
			if (r.home.equals("nav") && n++ < 4) {
				navs.append(item("item", r));
			} else if (r.home.equals("hot") && h++ < 5) {
				hots.append(item("item", r));
			}
		}
		return "<index>\n<navs>\n" + navs + "</navs>\n<hots>\n" + hots + "</hots>\n</index>\n";
	}

	/** One recipe (ac=recipe&id=) as &lt;recipe&gt; with RecipeSpec's fields, or null. */
	static String recipe(String id) throws IOException {
		for (Recipe r : recipes()) {
			if (r.id.equals(id)) {
				return item("recipe", r);
			}
		}
		return null;
	}

	/**
	 * One page of a category (ac=ingredient|collect): the recipes whose category ids hold cgid,
	 * SIZE a page, pages counted from 1 as AdvActivity asks; past the last page an empty list.
	 */
	static String category(String cgid, int size, int idx) throws IOException {
		List<Recipe> hits = new ArrayList<>();
		for (Recipe r : recipes()) {
			if (List.of(r.cgids.split(",")).contains(cgid)) {
				hits.add(r);
			}
		}
		StringBuilder sb = new StringBuilder("<infos>\n");
		for (Recipe r : page(hits, size, idx)) {
			sb.append(item("info", r));
		}
		return sb + "</infos>\n";
	}

	/** One page of the recipes whose title holds Q (ac=search), pages counted from 1. */
	static String search(String q, int perpage, int page) throws IOException {
		List<Recipe> hits = new ArrayList<>();
		for (Recipe r : recipes()) {
			if (!q.isEmpty() && r.title.contains(q)) {
				hits.add(r);
			}
		}
		StringBuilder sb = new StringBuilder("<recipelist>\n" + el("count", "" + hits.size())
				+ el("cur", "" + page) + el("key", q) + "\n");
		for (Recipe r : page(hits, perpage, page)) {
			sb.append(item("item", r));
		}
		return sb + "</recipelist>\n";
	}

	static List<Recipe> page(List<Recipe> list, int size, int idx) {
		int from = Math.max(0, (idx - 1) * size);
		return from >= list.size() || size < 1 ? List.of()
				: list.subList(from, Math.min(list.size(), from + size));
	}

	static int num(Map<String, String> q, String name, int def) {
		try {
			return Integer.parseInt(q.getOrDefault(name, "" + def));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** One recipe as the element TAG with RecipeSpec's fields. */
	static String item(String tag, Recipe r) {
		return "<" + tag + ">" + el("id", r.id) + el("title", r.title) + el("descr", r.descr)
				+ el("category", r.cgids)
				+ el("small_pic", StubServer.BASE + PICS + "s_" + r.id + ".png")
				+ el("big_pic", StubServer.BASE + PICS + "b_" + r.id + ".png")
				+ el("force_new", "0") + "</" + tag + ">\n";
	}

	static String el(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;") + "</" + name + ">";
	}

	/** A picture file from data/recipes/pics, or 404. */
	static void pic(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(PICS.length());
		File f = StubServer.data("recipes/pics/" + name);
		if (name.contains("/") || name.contains("..") || !f.isFile()) {
			StubServer.send(ex, 404, "text/plain", "no picture " + name);
			return;
		}
		StubServer.send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
	}

	/** Lets a test hold another version than version.txt's (0 goes back to the file's). */
	public static void setVersionCode(int code) {
		versionCode = code;
	}

	/** Lets a test cut the APK's download short (0 sends it whole). */
	public static void setApkCut(int bytes) {
		apkCut = bytes;
	}

	/**
	 * The update check: the stand-in's version from data/update/version.txt; isNew is 1 when its
	 * code is above the caller's v_code.
	 */
	static String version(Map<String, String> q) throws IOException {
		Map<String, String> v = new java.util.HashMap<>();
		for (String line : Files.readAllLines(StubServer.data("update/version.txt").toPath(),
				StandardCharsets.UTF_8)) {
			int i = line.indexOf('=');
			if (!line.startsWith("#") && i > 0) {
				v.put(line.substring(0, i), line.substring(i + 1));
			}
		}
		int code = versionCode > 0 ? versionCode : Integer.parseInt(v.get("versionCode"));
		int caller;
		try {
			caller = Integer.parseInt(q.getOrDefault("v_code", "0").trim());
		} catch (NumberFormatException e) {
			caller = 0;
		}
		return "<info>" + el("version", v.get("versionName")) + el("versionCode", "" + code)
				+ el("changeTime", v.get("changeTime")) + el("changeLog", v.get("changeLog"))
				+ el("isNew", code > caller ? "1" : "0") + el("url", StubServer.BASE + APK)
				+ "</info>\n";
	}

	/**
	 * The update APK: HEAD gives its Content-Length, GET with "Range: bytes=FROM-[TO]" gives 206
	 * and that part with Content-Range, plain GET the whole file.
	 */
	static void apk(HttpExchange ex) throws IOException {
		byte[] body = Files.readAllBytes(StubServer.data("update/recipeapp.apk").toPath());
		String type = "application/vnd.android.package-archive";
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.getResponseHeaders().set("Content-Length", "" + body.length);
			ex.sendResponseHeaders(200, -1);
			ex.close();
			return;
		}
		if (apkCut > 0) {
			body = java.util.Arrays.copyOf(body, apkCut);
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		java.util.regex.Matcher m = range == null ? null
				: java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
		if (m == null || !m.matches()) {
			StubServer.send(ex, 200, type, body);
			return;
		}
		int from = Integer.parseInt(m.group(1));
		int to = m.group(2).isEmpty() ? body.length - 1
				: Math.min(Integer.parseInt(m.group(2)), body.length - 1);
		if (from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
			StubServer.send(ex, 416, "text/plain", "range not satisfiable");
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
		StubServer.send(ex, 206, type, java.util.Arrays.copyOfRange(body, from, to + 1));
	}
}
