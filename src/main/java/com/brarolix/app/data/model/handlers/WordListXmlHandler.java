/*
 * Produces a Vector of strings from a wordlist document: one per direct headword child, in
 * document order, each taken from that child's leading CDATA section. buildFromXml returns null
 * when the root is missing or misnamed or when parsing throws. A valid root with no headword
 * children gives an empty Vector.
 */
package com.brarolix.app.data.model.handlers;

import com.brarolix.app.xtremeutil.util.Logger;

import java.util.Vector;

import org.w3c.dom.Node;

public class WordListXmlHandler extends XmlHandler {
	private Vector wordList;

	public WordListXmlHandler() {
		// Initialize variables...
		wordList = new Vector(0);
	}

	public static Vector buildFromXml(String xml) {
		Vector output = null;

		try {
			Node rootElement = getRootNode(xml);

			if ((rootElement == null) || !nodeIsNamed(rootElement, "wordlist")) {

				Logger.getInstance()
						.log("Expected root node of XML file to be <wordlist>. Error in WordListXmlHandler.buildFromXML");
			} else {
				WordListXmlHandler handler = new WordListXmlHandler();

				handler.buildWordList(rootElement);

				output = handler.getWordList();
			}
		} catch (Exception e) {
			Logger.getInstance().log("error in Definition.buildFromXML", e);
		}

		return output;
	}

	public void buildWordList(Node node) {

		Vector words = getChildElementNodesNamed(node, "headword");

		for (int i = 0; i < words.size(); ++i) {
			// A headword without leading CDATA adds a null element.
			String word = getCdataValue((Node) words.elementAt(i));
			wordList.addElement(word);
		}
	}

	public Vector getWordList() {
		return wordList;
	}
}
