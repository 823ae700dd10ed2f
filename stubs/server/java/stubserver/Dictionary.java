/*
 * Stand-in for the dictionary service (not part of the app). GET /dictionary?word=W&type=define
 * looks W up in WordNet's database (Debian's wordnet-base: index.* and data.* under
 * /usr/share/wordnet, or the folder -Dwordnet.dir names) and answers the xluna XML that the app's
 * handlers read: one entry whose head holds the headword, whose body holds a pbk for each part of
 * speech (its label, then one defset/def per sense, in WordNet's order) and whose tail holds one
 * synonym group (supnt type="syn") per sense that has other words. A word WordNet lacks answers
 * totalresults="0" with no entry. The index files are read once and kept in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Dictionary {
	private static final String[] POS = {"noun", "verb", "adj", "adv"};
	/** The part-of-speech labels that the app's definition screen spells out. */
	private static final String[] LABEL = {"n.", "v.", "adj.", "adv."};

	/** Per part of speech: lemma -> its synset offsets in data.POS, most used sense first. */
	private static List<Map<String, String[]>> index;

	static void register(HttpServer server) {
		server.createContext("/dictionary", ex -> {
			Map<String, String> q = StubServer.query(ex);
			if (!"define".equals(q.get("type"))) {
				StubServer.send(ex, 400, "text/plain", "type must be define");
				return;
			}
			try {
				StubServer.send(ex, 200, "text/xml; charset=utf-8", define(q.getOrDefault("word", "")));
			} catch (IOException e) {
				StubServer.send(ex, 500, "text/plain", "wordnet: " + e.getMessage());
			}
		});
	}

	static String define(String query) throws IOException {
		String lemma = query.trim().toLowerCase().replace(' ', '_');
		StringBuilder body = new StringBuilder();
		StringBuilder tail = new StringBuilder();
		List<Map<String, String[]>> idx = index();
		for (int p = 0; p < POS.length; p++) {
			String[] offsets = idx.get(p).get(lemma);
			if (offsets == null) {
				continue;
			}
			body.append("<pbk><pos>").append(cdata(LABEL[p])).append("</pos>");
			try (RandomAccessFile data = new RandomAccessFile(new File(dir(), "data." + POS[p]), "r")) {
				for (String offset : offsets) {
					data.seek(Long.parseLong(offset));
					String line = data.readLine();
					body.append("<defset><def>").append(cdata(line.substring(line.indexOf(" | ") + 3).trim()))
							.append("</def></defset>");
					String synonyms = synonyms(line.split(" "), lemma);
					if (!synonyms.isEmpty()) {
						tail.append("<supnt type=\"syn\">").append(cdata(synonyms)).append("</supnt>");
					}
				}
			}
			body.append("</pbk>");
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<xluna totalresults=\"").append(body.length() == 0 ? 0 : 1).append("\" query=\"")
				.append(attr(query)).append("\">");
		if (body.length() > 0) {
			xml.append("<entry><head><meset><me>").append(cdata(lemma.replace('_', ' '))).append("</me></meset></head>");
			xml.append("<body>").append(body).append("</body>");
			if (tail.length() > 0) {
				xml.append("<tail>").append(tail).append("</tail>");
			}
			xml.append("</entry>");
		}
		return xml.append("</xluna>").toString();
	}

	/** The words of a data line's synset other than the lemma, joined with commas. */
	private static String synonyms(String[] f, String lemma) {
		StringBuilder out = new StringBuilder();
		int count = Integer.parseInt(f[3], 16);
		for (int i = 0; i < count; i++) {
			// adjectives may carry a syntactic marker such as (a) or (p)
			String w = f[4 + 2 * i].replaceAll("\\(.*\\)$", "");
			if (!w.equalsIgnoreCase(lemma)) {
				out.append(out.length() == 0 ? "" : ", ").append(w.replace('_', ' '));
			}
		}
		return out.toString();
	}

	private static synchronized List<Map<String, String[]>> index() throws IOException {
		if (index == null) {
			List<Map<String, String[]>> all = new ArrayList<>();
			for (String pos : POS) {
				Map<String, String[]> m = new HashMap<>();
				try (BufferedReader in = new BufferedReader(new FileReader(new File(dir(), "index." + pos)))) {
					for (String line; (line = in.readLine()) != null; ) {
						if (line.startsWith(" ")) {
							continue; // licence header
						}
						// lemma pos synset_cnt p_cnt [ptr_symbol...] sense_cnt tagsense_cnt offsets...
						String[] f = line.trim().split(" ");
						int first = 6 + Integer.parseInt(f[3]);
						String[] offsets = new String[f.length - first];
						System.arraycopy(f, first, offsets, 0, offsets.length);
						m.put(f[0], offsets);
					}
				}
				all.add(m);
			}
			index = all;
		}
		return index;
	}

	private static File dir() {
		return new File(System.getProperty("wordnet.dir", "/usr/share/wordnet"));
	}

	private static String cdata(String s) {
		return "<![CDATA[" + s + "]]>";
	}

	private static String attr(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
