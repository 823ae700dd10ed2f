package com.brarolix.app.data.model.handlers;

import static org.junit.Assert.assertEquals;

import com.brarolix.app.data.model.apimodel.wordnew.EntryNew;
import com.brarolix.app.data.model.apimodel.wordnew.WordDefinations;
import com.brarolix.app.data.model.apimodel.wordnew.WordNew;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The handlers' parse of the dictionary stand-in's answers (WordNet through the xluna XML). */
@RunWith(RobolectricTestRunner.class)
public class DictionaryParseTest {

	private static String define(String word) throws Exception {
		StubServer.start();
		try (InputStream in = new URL(StubServer.BASE + "/dictionary?word=" + word + "&type=define").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void aGameWordParsesToHeadwordSensesAndSynonyms() throws Exception {
		WordNew word = WordNewXmlHandler.buildFromXml(define("separate"));

		assertEquals("separate", word.getHeadWord());
		assertEquals(1, word.getNumEntries());
		EntryNew entry = word.getEntry(0);
		assertEquals("separate", entry.getPronunciation().getMe());
		Vector definitions = entry.getWordDefinations().getDefinitions();
		// each part of speech: its label, then its senses in WordNet's order
		assertEquals("n.", definitions.get(0));
		assertEquals(3, definitions.indexOf("v."));
		// the other words of the first sense's synset
		assertEquals("offprint, reprint", ((HashMap) entry.getTail().getSynonyms().get(0)).get("syn"));
	}

	@Test
	public void eachPartIsTakenOnce() {
		WordDefinations defs = WordNewXmlHandler.buildFromXml("<xluna totalresults=\"1\"><entry><body>"
				+ "<pbk><defset><def><![CDATA[sharp]]><frm><![CDATA[x]]></frm></def></defset></pbk>"
				+ "<idib><defset><def><subdefset> <var type=\"Also\"> <frm><![CDATA[b]]></frm> </var> </subdefset></def></defset></idib>"
				+ "<idib><defset><var><frm><![CDATA[c]]></frm></var></defset></idib>"
				+ "<idib><defset><idi><![CDATA[d]]></idi></defset></idib>"
				+ "</body></entry></xluna>").getEntry(0).getWordDefinations();

		// a def's frm is added once, with no trailing text for it
		assertEquals("[, sharp x]", defs.getDefinitions().toString());
		// a var's type goes once before its forms; a var without a type keeps the entries after it
		ArrayList idib = defs.getidibDefination();
		assertEquals("Also b  ", ((HashMap) idib.get(0)).get("defn"));
		assertEquals("c ", ((HashMap) idib.get(1)).get("defn"));
		assertEquals(3, idib.size());

		// one error message per message element
		assertEquals(1, ServerErrorXmlHandler.buildFromXml("<errorresponse><messages><message>"
				+ "<code>42</code> <text>bad</text></message></messages></errorresponse>").getMessages().size());
	}
}
