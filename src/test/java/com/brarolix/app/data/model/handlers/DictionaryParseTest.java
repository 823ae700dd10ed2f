package com.brarolix.app.data.model.handlers;

import static org.junit.Assert.assertEquals;

import com.brarolix.app.data.model.apimodel.wordnew.EntryNew;
import com.brarolix.app.data.model.apimodel.wordnew.WordNew;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
}
