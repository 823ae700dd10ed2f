/*
 * Builds a WordNew from a document whose root must be named xluna. The root's totalresults
 * attribute gates parsing, the query attribute becomes the headword, and each entry child is
 * turned into an EntryNew by EntryNewXmlHandler.buildFromNode and added in document order. Null is
 * returned for a wrong root, a missing totalresults, or a count of zero or less. The static
 * noResults flag, shared by all callers, records whether the last such count was positive.
 */
package com.brarolix.app.data.model.handlers;

import com.brarolix.app.data.model.apimodel.wordnew.EntryNew;
import com.brarolix.app.data.model.apimodel.wordnew.WordNew;
import com.brarolix.app.xtremeutil.util.Logger;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class WordNewXmlHandler extends XmlHandler {
	public static boolean noResults = false;
	private WordNew wordnew;

	public WordNewXmlHandler() {
		// Initialize variables...
		wordnew = new WordNew();
	}

	public static WordNew buildFromXml(String xml) {
		Node rootElement = getRootNode(xml);
		WordNew word = null;

		if ((rootElement == null) || !nodeIsNamed(rootElement, "xluna")) {
			
			Logger.getInstance().log("Expected root node of XML file to be <xluna>. Error in WordNewXmlHandler.buildFromXML");
		} else {
			WordNewXmlHandler handler = new WordNewXmlHandler();
			handler.buildWord(rootElement);
			word = handler.getWord();
		}

		return word;
	}

	public void buildWord(Node node) {

		NamedNodeMap tempMap = node.getAttributes();
		if (tempMap != null) {
			Node totalResultsNode = tempMap.getNamedItem("totalresults");
			if (totalResultsNode != null) {

				// A non-numeric totalresults throws NumberFormatException out of buildFromXml,
				// which does not catch it.
				int totalresults = Integer.parseInt(totalResultsNode
						.getNodeValue());
				if (totalresults > 0) {
					noResults = false;
				} else {
					wordnew = null;
					noResults = true;
					return;

				}
				
				Node queryNode = tempMap.getNamedItem("query");
				if (queryNode != null && queryNode.getNodeValue() != null) {
					wordnew.setHeadWord(queryNode.getNodeValue());
					
				}

				Vector entryNodes = getChildElementNodesNamed(node, "entry");
				int numEntries = entryNodes.size();

				for (int i = 0; i < numEntries; ++i) {
					// buildFromNode returns null if building throws, and that null is added as an
					// entry.
					EntryNew entry = EntryNewXmlHandler.buildFromNode((Node) entryNodes
							.elementAt(i));
					wordnew.addEntry(entry);
				}
			} else
				wordnew = null;
		}
	}

	public WordNew getWord() {
		return wordnew;
	}
}
